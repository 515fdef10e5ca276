/*
 * Turns a batch of IM messages into PrivateMessageEntity rows for PrivateMessageActivity. Each
 * non-deleted message is decoded from its JSON custom element and then given the text of its text
 * element, its sender side, its timestamp and the original message. It is then prepended to the
 * adapter, and one redraw follows the whole batch.
 */
package com.landedor.live.activity;

import android.widget.Toast;

import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * Handles a batch of older messages pulled in by the list's refresh gesture.
 */
class OlderMessagesCallback implements TIMValueCallBack {
    final PrivateMessageActivity activity;

    OlderMessagesCallback(PrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {
        // Nothing older came in: the pull-down animation ends and the user is told.
        Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
        activity.listView.stopRefresh();
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK passes the result untyped, so the cast is unchecked; a value that is not a List
        // throws here.
        List<TIMMessage> messages = (List<TIMMessage>) o;
        handleMessages(messages);
    }

    public void handleMessages(List<TIMMessage> messages) {
        Gson gson = new Gson();
        for (TIMMessage msg : messages) {
            if (msg.status() != TIMMessageStatus.HasDeleted) {
                // Overwritten per message, so after the loop it holds the batch's last non-deleted
                // message.
                activity.lastMessage = msg;

                // Expects text at element 0 and the JSON payload at element 1. Other layouts throw
                // a ClassCastException.
                TIMCustomElem custom = (TIMCustomElem) msg.getElement(1);
                // Decoded with the platform default charset.
                String data = new String(custom.getData());
                PrivateMessageEntity message = gson.fromJson(data, PrivateMessageEntity.class);

                TIMTextElem textElem = (TIMTextElem) msg.getElement(0);
                String userMessage = textElem.getText();
                // The text element's text replaces any msg value parsed from the JSON.
                message.setMsg(userMessage);

                // 1 marks the user's own messages and 0 marks the peer's.
                message.setItemViewType(msg.isSelf() ? 1 : 0);

                message.setTimeStamp(msg.timestamp());

                // Keeps the SDK message alongside the parsed entity.
                message.setMessageEntity(msg);
                // Unlike the first history load, this leaves the peer and the title unchanged.
                activity.messageAdapter.prependMessage(message);
            }
        }
        // The list is redrawn once after the loop rather than once per message.
        activity.messageAdapter.notifyDataSetChanged();
        // Ends the pull-down animation even when the batch is empty.
        activity.listView.stopRefresh();
    }
}
