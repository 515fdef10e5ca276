/*
 * Callback for a resent group chat text. It carries how many more resends are left, and it passes
 * each returned message to the activity's handler.
 */
package com.landedor.live.activity;

import com.landedor.live.helper.GroupMessageCallback;
import com.landedor.live.model.BaseMccMessage;

class ChatRetryCallback extends GroupMessageCallback {

    final LiveBaseActivity activity;
    final int retryCount;
    final String text;

    ChatRetryCallback(LiveBaseActivity activity, int retryCount, String text) {
        this.activity = activity;
        this.retryCount = retryCount;
        this.text = text;
    }

    @Override
    public void onError(int code, String info) {
        // Each failure resends with the count lowered by one, for example 2 becomes 1. At 0 the
        // error is dropped, and onSendFailed is not called.
        if (retryCount > 0) {
            activity.sendGroupText(text, retryCount - 1);
        }
    }

    @Override
    public void onMccMessage(BaseMccMessage message) {
        activity.handleMessage(message);
    }
}
