package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's result callback (com.tencent.tauth.IUiListener), called on the
 * main thread.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
