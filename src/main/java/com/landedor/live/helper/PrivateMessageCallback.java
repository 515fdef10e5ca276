/*
 * Turns a one-to-one TIMMessage into a PrivateMessageEntity and hands it to onPrivateMessage,
 * skipping deleted messages. Element 0 must be text, and element 1 the custom JSON written by
 * ImMessageBuilder. The entity gets the text, the timestamp, the raw message, and view type 1 for
 * the user's own messages or 0 for received ones.
 */
package com.landedor.live.helper;

import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

public abstract class PrivateMessageCallback implements TIMValueCallBack {
    private Gson gson = new Gson();

    public void dispatchMessage(TIMMessage message) {
        if (message.status() != TIMMessageStatus.HasDeleted) {
            TIMTextElem textElem = (TIMTextElem) message.getElement(0);
            PrivateMessageEntity entity = this.gson.fromJson(new String(((TIMCustomElem) message.getElement(1)).getData()), PrivateMessageEntity.class);
            entity.setMsg(textElem.getText());
            entity.setItemViewType(message.isSelf() ? 1 : 0);
            entity.setTimeStamp(message.timestamp());
            entity.setMessageEntity(message);
            onPrivateMessage(entity);
        }
    }

    public abstract void onPrivateMessage(PrivateMessageEntity privateMessageEntity);

    @Override
    public void onSuccess(Object message) {
        dispatchMessage((TIMMessage) message);
    }
}
