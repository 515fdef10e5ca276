/*
 * Reports group message send results back to LiveBaseActivity. A failure is reported through
 * onSendFailed and resent through sendLiveMessage with one fewer retry. A delivered light-image
 * message raises the activity's light count.
 */
package com.landedor.live.activity;

import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.MessageType;

import utils.Logger;

/**
 * 消息发送回调
 */
class LiveMessageCallback extends com.landedor.live.helper.GroupMessageCallback {
    final LiveBaseActivity activity;
    final int retries;
    final MessageType messageType;
    final String chatGroupId;

    LiveMessageCallback(LiveBaseActivity activity, int retries, MessageType messageType, String chatGroupId) {
        super();
        this.activity = activity;
        this.retries = retries;
        this.messageType = messageType;
        this.chatGroupId = chatGroupId;
    }

    @Override
    public void onError(int code, String desc) {
        activity.onSendFailed(code, desc);
        // Resends while retries is zero or more, so a starting value of 2 allows up to 3 resends
        // before the chain stops at -1.
        if (retries >= 0) {
            activity.sendLiveMessage(messageType, chatGroupId, retries - 1);
        }
    }

    @Override
    public void onMccMessage(BaseMccMessage message) {
        if (messageType == MessageType.LIVE_LIGHT_IMG) {
            activity.incrementLightCount();
        }
        Logger.debug("message", "" + message);
    }
}
