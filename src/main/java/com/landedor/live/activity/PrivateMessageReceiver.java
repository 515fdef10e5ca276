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
        // Conversations reload only when the sender's uid is not yet in friendsMap. A non-numeric
        // uid throws NumberFormatException.
        if (!activity.friendsMap.containsKey(Integer.parseInt(entity.getFrom().getUid()))) {
            activity.loadConversations();
        }
    }
}
