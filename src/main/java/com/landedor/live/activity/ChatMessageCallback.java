/*
 * Callback for sending a group chat text. It passes each failure to the activity, then resends,
 * and hands each returned message to the activity's normal handling.
 */
package com.landedor.live.activity;

import com.landedor.live.helper.GroupMessageCallback;
import com.landedor.live.model.BaseMccMessage;

class ChatMessageCallback extends GroupMessageCallback {

    final LiveBaseActivity activity;
    final String text;

    ChatMessageCallback(LiveBaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onError(int code, String info) {
        activity.onSendFailed(code, info);
        // 发送失败时重试发送
        if (code != 10017) {
            // Resends the same text with a retry count of 2. Error code 10017 is reported but not
            // resent.
            activity.sendGroupText(text, 2);
        }
    }

    @Override
    public void onMccMessage(BaseMccMessage message) {
        activity.handleMessage(message);
    }
}
