package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's message: its elements in the order added, and once stored by
 * TIMManager its conversation, direction, time and status.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;
    boolean self;
    long timestamp;
    // Store order across all conversations; 0 while the message is not stored.
    long seq;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;

    /**
     * Appends the element after those already added; returns 0 (added).
     */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public long getElementCount() {
        return elements.size();
    }

    /**
     * The conversation the message was stored in (for a one-to-one message the peer is the other
     * user); null while not stored.
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /**
     * True for messages this process sent, false for delivered ones.
     */
    public boolean isSelf() {
        return self;
    }

    /**
     * Epoch seconds at which the message was stored.
     */
    public long timestamp() {
        return timestamp;
    }

    /**
     * Deletes the message from its conversation and marks it HasDeleted; false if it was not stored
     * there.
     */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.messages.remove(this);
    }
}
