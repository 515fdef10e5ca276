/*
 * Receives a page of stored private messages for the chat screen and turns each one into a
 * PrivateMessageEntity placed before those already in the adapter. JSON in the custom element
 * gives the entity, the text element gives its body, and the message supplies its side and time.
 * The first message also names the peer and sets the title, once, guarded by hasPeerInfo.
 */
package com.landedor.live.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

class HistoryMessageCallback implements TIMValueCallBack {
    final PrivateMessageActivity activity;

    HistoryMessageCallback(PrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {
        // No history came in: the user is told, and the list still shows what is sent or received.
        Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
        activity.listView.setAdapter(activity.messageAdapter);
    }

    @Override
    public void onSuccess(Object msgList) {
        // The callback is untyped, so the result is cast to the message list it carries.
        List<TIMMessage> messages = (List<TIMMessage>) msgList;
        handleMessages(messages);
    }

    public void handleMessages(List<TIMMessage> messages) {
        Gson gson = new Gson();
        for (TIMMessage msg : messages) {
            if (msg.status() != TIMMessageStatus.HasDeleted) {

                // After the loop this holds the last non-deleted message in the page.
                activity.lastMessage = msg;

                // Element 1 must be a custom element and element 0 a text element, or the casts
                // throw ClassCastException.
                TIMCustomElem custom = (TIMCustomElem) msg.getElement(1);
                String data = new String(custom.getData());
                PrivateMessageEntity message = gson.fromJson(data, PrivateMessageEntity.class);

                TIMTextElem textElem = (TIMTextElem) msg.getElement(0);
                String userMessage = textElem.getText();
                message.setMsg(userMessage);

                message.setItemViewType(msg.isSelf() ? 1 : 0);

                message.setTimeStamp(msg.timestamp());

                message.setMessageEntity(msg);
                activity.messageAdapter.prependMessage(message);

                if (!activity.hasPeerInfo) {
                    // For an own message (type 1) the peer is the recipient; otherwise it is the
                    // sender.
                    activity.peerInfo = message.getItemViewType() == 1 ? message.getTo() : message.getFrom();
                    ((TextView) activity.findViewById(R.id.tv_title)).setText(activity.peerInfo.getNickname());
                    activity.hasPeerInfo = true;
                }
            }
        }

        activity.listView.setAdapter(activity.messageAdapter);
        activity.messageAdapter.notifyDataSetChanged();
        // Row 0 is the list header, so the newest message is at the adapter's count.
        activity.listView.setSelection(activity.messageAdapter.getCount());
    }
}
