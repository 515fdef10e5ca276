/*
 * Holder of text beside the BaseMccMessage fields, with no logic; text stays null until set.
 */
package com.landedor.live.model;

/**
 * A chat line of the room: the sender (from element 1) and the text of element 0.
 */
public class TextMessage extends BaseMccMessage {
    private String text;

    public TextMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
