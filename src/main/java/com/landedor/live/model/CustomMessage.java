/*
 * Holder of type and text beside the fields of BaseMccMessage; both stay null until set, and text
 * may stay null for types that carry none.
 */
package com.landedor.live.model;

/**
 * A room message of a type other than present (join, light, ...): the sender, the type from
 * element 0 and its text, if any.
 */
public class CustomMessage extends BaseMccMessage {
    private String type;
    private String text;

    public CustomMessage() {
    }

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
}
