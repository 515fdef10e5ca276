/*
 * Because it extends PresentEntity, one parsed element serves both as the message header and,
 * through PresentMessage.setEntity, as the gift itself, with equality by picname alone.
 */
package com.landedor.live.model;

/**
 * The JSON of element 0 of a custom group message: its type, and for a present the gift, the
 * send time in seconds and the combo count. It equals the gift-list entity of the
 * same picname.
 */
public class CustomMessageEntity extends PresentEntity {
    private String type;
    private String text;
    /**
     * Has no setter, unlike count; PresentMessage.setEntity copies it into sendTime.
     */
    private long sendtimer;
    private int count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getSendtimer() {
        return sendtimer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
