/*
 * No-op IM callback: both the success and the error of the call it is passed to are silently
 * dropped.
 */
package com.landedor.live.activity;

import com.tencent.TIMCallBack;

class EmptyTimCallback implements TIMCallBack {
    final LiveBaseActivity activity;

    EmptyTimCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {

    }

    @Override
    public void onSuccess() {

    }
}
