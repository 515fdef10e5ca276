/*
 * Listens for incoming private messages and, whatever the message, refreshes the stranger
 * conversation list so new or updated conversations show up.
 */
package com.landedor.live.activity;

import com.landedor.live.model.PrivateMessageEntity;
import com.landedor.live.receiver.PrivateMessageListener;

class StrangerRefreshReceiver extends PrivateMessageListener {
    final StrangerMessageActivity activity;

    StrangerRefreshReceiver(StrangerMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchPrivateMessage(PrivateMessageEntity message) {
        activity.refreshConversations();
    }
}
