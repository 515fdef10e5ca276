/*
 * Takes a batch of IM messages and decodes each one's custom JSON payload into a
 * PrivateMessageEntity. For each message it adds the other party's nickname to the activity's
 * stranger names and refreshes the stranger hint. Errors are ignored, which leaves the hint as it
 * was.
 */
package com.landedor.live.activity;

import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

class ConversationLoadCallback implements TIMValueCallBack {
    final MessageListActivity activity;

    ConversationLoadCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK's untyped callback delivers an Object, which is cast unchecked to a list of
        // messages.
        handleMessages((List<TIMMessage>) o);
    }

    @Override
    public void onError(int code, String desc) {

    }

    public void handleMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            Gson gson = new Gson();
            String dataStr;
            // Expects element 1 to be a custom element holding JSON bytes; any other element type
            // there throws ClassCastException.
            TIMCustomElem elem = (TIMCustomElem) message.getElement(1);
            dataStr = new String(elem.getData());
            PrivateMessageEntity entity = gson.fromJson(dataStr,
                    PrivateMessageEntity.class);
            // When the current user sent the message, the other party is the recipient; otherwise
            // it is the sender.
            MessageInfo from = message.isSelf() ? entity.getTo() : entity.getFrom();
            activity.strangerNames.add(from.getNickname());
            activity.showStrangerHint(activity.strangerNames, activity.strangerUnread);
        }
    }
}
