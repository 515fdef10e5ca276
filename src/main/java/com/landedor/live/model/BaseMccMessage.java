/*
 * Serializable message envelope with a sender and a receiver. setUserInfo wraps a user in a new
 * MessageInfo and stores it as the sender, leaving the receiver untouched.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class BaseMccMessage implements Serializable{
    //消息来源
    private MessageInfo from;
    private MessageInfo to;

    public MessageInfo getFrom() {
        return from;
    }

    public void setFrom(MessageInfo from) {
        this.from = from;
    }

    public MessageInfo getTo() {
        return to;
    }

    public void setTo(MessageInfo to) {
        this.to = to;
    }

    public void setUserInfo(TutuUsers users) {
        MessageInfo messageInfo = new MessageInfo(users);
        setFrom(messageInfo);
    }
}
