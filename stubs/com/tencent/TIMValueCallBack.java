package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's result callback of calls that return a value. Called on the
 * main thread.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
