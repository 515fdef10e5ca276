/*
 * Holder for one line of a private conversation, keeping both its display form and the TIMMessage
 * it came from.
 */
package com.landedor.live.model;

import com.tencent.TIMMessage;

/**
 * One private message: sender and recipient (from element 1), the text, the view type (1 own,
 * 0 peer), the time in seconds and the IM message it came from (not serialized).
 */
public class PrivateMessageEntity extends BaseMccMessage {
    private String msg;
    private int itemViewType;
    private long timeStamp;
    /**
     * transient keeps the IM message out of Java serialization, so after a round trip this field
     * is null while the text, view type and time remain.
     */
    private transient TIMMessage messageEntity;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public TIMMessage getMessageEntity() {
        return messageEntity;
    }

    public void setMessageEntity(TIMMessage messageEntity) {
        this.messageEntity = messageEntity;
    }
}
