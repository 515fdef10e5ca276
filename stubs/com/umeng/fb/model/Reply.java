package com.umeng.fb.model;

/**
 * Stand-in for Umeng feedback's reply (com.umeng.fb.model.Reply): its text, who wrote it
 * (TYPE_USER_REPLY or TYPE_DEV_REPLY) and when (ms).
 */
public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    public final String content;
    public final String type;
    public final long created_at;

    Reply(String content, String type) {
        this.content = content;
        this.type = type;
        this.created_at = System.currentTimeMillis();
    }
}
