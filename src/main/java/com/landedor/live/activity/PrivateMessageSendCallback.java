/*
 * Reports the outcome of sending a private message. An error shows a toast and logs the code and
 * text, and a sent message is added to the chat adapter and scrolled into view.
 */
package com.landedor.live.activity;

import android.widget.Toast;

import com.landedor.live.helper.PrivateMessageCallback;
import com.landedor.live.model.PrivateMessageEntity;

import utils.Logger;

class PrivateMessageSendCallback extends PrivateMessageCallback {
    final PrivateMessageActivity activity;

    PrivateMessageSendCallback(PrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {
        Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
        Logger.log("send error: code:" + code + " info:" + desc);
    }

    @Override
    public void onPrivateMessage(PrivateMessageEntity message) {
        // Appending puts the message at the end, whereas history loading prepends.
        activity.messageAdapter.appendMessage(message);
        activity.messageAdapter.notifyDataSetChanged();
        // Row 0 is the list header, so the newest message is at the adapter's count.
        activity.listView.setSelection(activity.messageAdapter.getCount());
    }
}
