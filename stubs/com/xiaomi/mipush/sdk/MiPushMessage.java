package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi push's message (com.xiaomi.mipush.sdk.MiPushMessage): the payload the
 * sender put in it.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    /** Sets the payload; a test builds the message it delivers through MiPushClient. */
    public void setContent(String content) {
        this.content = content;
    }
}
