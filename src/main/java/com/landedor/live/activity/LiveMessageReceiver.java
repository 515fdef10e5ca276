/*
 * Filters incoming group messages before LiveBaseActivity.handleMessage sees them. Messages
 * without sender info and messages from other users always pass. The current user's own messages
 * pass only when they are CustomMessage instances of type LIVE_LIGHT_IMG or LIVE_LIGHT_TEXT, so
 * the user's other own messages are dropped.
 */
package com.landedor.live.activity;

import com.landedor.live.application.MyApplication;
import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.CustomMessage;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.MessageType;

/**
 * 消息接收
 */
class LiveMessageReceiver extends com.landedor.live.receiver.GroupMessageListener {
    final LiveBaseActivity activity;

    LiveMessageReceiver(LiveBaseActivity activity, String groupId) {
        super(groupId);
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(BaseMccMessage message) {
        // Appending "" turns the uid into a String so that equals can compare it with the sender's
        // String uid.
        String myUid = MyApplication.getInstance().getUser().getUid() + "";
        MessageInfo messageInfo = message.getFrom();
        if (messageInfo == null) {
            activity.handleMessage(message);
            return;
        }
        String otherUid = messageInfo.getUid();

        if (!myUid.equals(otherUid)) {
            activity.handleMessage(message);
        } else {
            if (message instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) message;
                String type = customMessage.getType();
                if (MessageType.LIVE_LIGHT_IMG.getValue().equals(type) ||
                        MessageType.LIVE_LIGHT_TEXT.getValue().equals(type)) {
                    activity.handleMessage(message);
                }
            }
        }
    }
}
