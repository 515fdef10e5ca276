package com.landedor.live.activity;

import com.landedor.live.model.PrivateMessageEntity;
import com.landedor.live.receiver.PrivateMessageListener;

class PrivateMessageReceiver extends PrivateMessageListener {
    final MessageListActivity activity;

    PrivateMessageReceiver(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchPrivateMessage(PrivateMessageEntity entity) {
        // Conversations reload only when the sender's uid is not in blacklistUids. A non-numeric
        // uid (such as a system account) is in no uid map.
        Integer uid = null;
        try {
            uid = Integer.valueOf(entity.getFrom().getUid());
        } catch (NumberFormatException e) {
        }
        if (!activity.blacklistUids.containsKey(uid)) {
            activity.loadConversations();
        }
    }
}
