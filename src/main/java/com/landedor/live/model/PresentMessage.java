/*
 * Built from a parsed element 0 through setEntity; count can then be changed, and showCount starts
 * at 0 and moves only through setShowCount.
 */
package com.landedor.live.model;

/**
 * A gift received in the room: the sender (from element 1), the gift, its combo count, how many
 * of them have been shown, and the send time in seconds. Equality is identity.
 */
public class PresentMessage extends BaseMccMessage {
    private PresentEntity present;
    private int count;
    private int showCount;
    private long sendTime;

    public PresentMessage() {
    }

    public PresentEntity getPresent() {
        return present;
    }

    /**
     * Takes the gift from the element 0 entity, with its count and send time.
     */
    public void setEntity(CustomMessageEntity entity) {
        // The entity itself is stored, not a copy, while count and sendTime are copied once, so a
        // later setCount changes only this message.
        this.present = entity;
        this.count = entity.getCount();
        this.sendTime = entity.getSendtimer();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public long getSendTime() {
        return sendTime;
    }
}
