/*
 * Passes group message events to the video player screen. Send errors go to onSendFailed with
 * their code and message, and each incoming message goes to handleMessage.
 */
package com.landedor.live.activity;

import com.landedor.live.helper.GroupMessageCallback;
import com.landedor.live.model.BaseMccMessage;

class MessageListener extends GroupMessageCallback {

    final VideoPlayerActivity activity;

    MessageListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.onSendFailed(code, message);
    }

    @Override
    public void onMccMessage(BaseMccMessage msg) {
        activity.handleMessage(msg);
    }
}
