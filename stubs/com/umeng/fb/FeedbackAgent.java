package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Umeng feedback's entry (com.umeng.fb.FeedbackAgent). The conversation and the user
 * profile live in memory, one per app process (keyed by the application context), so every screen
 * of the app sees the same conversation.
 */
public class FeedbackAgent {

    private static final Map<Context, Conversation> CONVERSATIONS = new WeakHashMap<>();
    private static final Map<Context, UserInfo> USER_INFOS = new WeakHashMap<>();

    private final Context app;

    public FeedbackAgent(Context context) {
        this.app = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        synchronized (CONVERSATIONS) {
            Conversation conversation = CONVERSATIONS.get(app);
            if (conversation == null) {
                conversation = new Conversation();
                CONVERSATIONS.put(app, conversation);
            }
            return conversation;
        }
    }

    /** Null until a profile was set. */
    public UserInfo getUserInfo() {
        synchronized (USER_INFOS) {
            return USER_INFOS.get(app);
        }
    }

    public void setUserInfo(UserInfo info) {
        synchronized (USER_INFOS) {
            USER_INFOS.put(app, info);
        }
    }
}
