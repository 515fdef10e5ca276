/*
 * Receives private messages for one peer, whose id is passed to the base PrivateMessageListener,
 * and feeds each message into the open PrivateMessageActivity's adapter.
 */
package com.landedor.live.activity;

import com.landedor.live.model.PrivateMessageEntity;

class PeerMessageReceiver extends com.landedor.live.receiver.PrivateMessageListener {
    final PrivateMessageActivity activity;

    PeerMessageReceiver(PrivateMessageActivity activity, String identify) {
        super(identify);
        this.activity = activity;
    }

    /**
     * Appends each incoming message to the adapter, redraws the list and scrolls toward its end.
     */
    @Override
    public void dispatchPrivateMessage(PrivateMessageEntity message) {
        // Each call handles exactly one message and redraws the list at once.
        activity.messageAdapter.appendMessage(message);
        activity.messageAdapter.notifyDataSetChanged();
        // Row 0 is the list header, so the newest message is at the adapter's count.
        activity.listView.setSelection(activity.messageAdapter.getCount());
    }
}
