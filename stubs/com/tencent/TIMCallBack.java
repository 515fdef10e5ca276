package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's result callback of calls that return no value. Called on the
 * main thread.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
