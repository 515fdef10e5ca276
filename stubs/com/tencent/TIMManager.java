package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK's manager: an in-process IM holding the conversations, the
 * groups joined and the message listeners of this process's user. The app never logs into the IM,
 * so "self" is whoever runs this process: what it sends is stored with isSelf() true, and messages
 * of other users come in only through deliver. Callbacks and listeners run on the main thread.
 * The state belongs to the running Application: a new Application (a new app start) gets a new,
 * empty manager.
 */
public class TIMManager {
    private static TIMManager instance;

    private final Object application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    final Set<String> groups = new HashSet<>();
    // Asks the stand-in API server before a group message is sent (TIMConversation.sendMessage).
    final RequestQueue queue = new RequestQueue();
    private long lastSeq;

    private TIMManager(Object application) {
        this.application = application;
    }

    public static synchronized TIMManager getInstance() {
        Object application = currentApplication();
        // A new Application gets a new, empty manager, so stored conversations and joined groups
        // are lost on every app start; the real IM SDK keeps messages in local storage and group
        // membership on its server across app starts.
        if (instance == null || instance.application != application) {
            instance = new TIMManager(application);
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The conversation of (type, peer), created empty when there is none.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(this, type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * Conversations that hold messages, the one with the newest message first.
     */
    public long getConversationCount() {
        return listConversations().size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return listConversations().get((int) index);
    }

    private List<TIMConversation> listConversations() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (!conversation.messages.isEmpty()) {
                list.add(conversation);
            }
        }
        list.sort((a, b) -> Long.compare(newestSeq(b), newestSeq(a)));
        return list;
    }

    private static long newestSeq(TIMConversation conversation) {
        return conversation.messages.get(conversation.messages.size() - 1).seq;
    }

    /**
     * Drops the conversation and marks its messages HasDeleted, at once; false if there was none.
     */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations.remove(type + "/" + peer);
        if (conversation == null) {
            return false;
        }
        for (TIMMessage message : conversation.messages) {
            message.status = TIMMessageStatus.HasDeleted;
        }
        conversation.messages.clear();
        return true;
    }

    /**
     * Entry for messages from other users: stores msg as the newest incoming message of (type,
     * peer), counted unread, and hands it to the listeners on the main thread, in the order they
     * were added, until one returns true. For C2C the peer is the sender's user id; for Group it is
     * the group id, and the message is dropped (false) unless this user is a member.
     */
    public boolean deliver(TIMConversationType type, String peer, TIMMessage msg) {
        if (type == TIMConversationType.Group && !groups.contains(peer)) {
            return false;
        }
        store(type, peer, msg, false);
        final List<TIMMessage> batch = new ArrayList<>();
        batch.add(msg);
        post(() -> {
            for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                if (listener.onNewMessages(batch)) {
                    break;
                }
            }
        });
        return true;
    }

    final void store(TIMConversationType type, String peer, TIMMessage msg, boolean self) {
        TIMConversation conversation = getConversation(type, peer);
        msg.conversation = conversation;
        msg.self = self;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.seq = ++lastSeq;
        msg.status = TIMMessageStatus.SendSucc;
        conversation.messages.add(msg);
        if (!self) {
            conversation.unread++;
        }
    }

    final void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
