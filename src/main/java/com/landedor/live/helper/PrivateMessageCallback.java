package com.landedor.live.helper;

import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

/**
 * Turns a one-to-one message into an entity. Text is expected at element 0 and the JSON custom
 * element at 1. Deleted messages are dropped.
 */
public abstract class PrivateMessageCallback implements TIMValueCallBack {
    private Gson gson = new Gson();

    public void dispatchMessage(TIMMessage tIMMessage) {
        if (tIMMessage.status() != TIMMessageStatus.HasDeleted) {
            TIMTextElem tIMTextElem = (TIMTextElem) tIMMessage.getElement(0);
            PrivateMessageEntity fromJson = this.gson.fromJson(new String(((TIMCustomElem) tIMMessage.getElement(1)).getData()), PrivateMessageEntity.class);
            fromJson.setMsg(tIMTextElem.getText());
            // View type 1 marks messages sent by this user, 0 marks messages from others.
            fromJson.setItemViewType(tIMMessage.isSelf() ? 1 : 0);
            fromJson.setTimeStamp(tIMMessage.timestamp());
            fromJson.setMessageEntity(tIMMessage);
            onPrivateMessage(fromJson);
        }
    }

    public abstract void onPrivateMessage(PrivateMessageEntity privateMessageEntity);

    @Override
    public void onSuccess(Object obj) {
        dispatchMessage((TIMMessage) obj);
    }
}
