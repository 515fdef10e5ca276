package com.tencent;

import com.android.volley.Request;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's conversation: the messages stored for one (type, peer), oldest
 * first, and the number of incoming ones not yet read. As the real IM refuses a muted member's group
 * message, sendMessage asks the stand-in API server whether the host muted the sender in the
 * group's live, and refuses with error 10017 if so.
 */
public class TIMConversation {
    final TIMManager manager;
    final TIMConversationType type;
    final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(TIMManager manager, TIMConversationType type, String peer) {
        this.manager = manager;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Incoming messages stored since the last setReadMessage.
     */
    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    /**
     * Answers on the main thread with up to count stored messages, newest first: the newest ones
     * when last is null, else only those stored before last. An empty conversation answers an
     * empty list.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
            TIMMessage message = messages.get(i);
            if (last == null || message.seq < last.seq) {
                page.add(message);
            }
        }
        manager.post(() -> callback.onSuccess(page));
    }

    /**
     * Stores the message as this user's newest and echoes it to the callback on the main thread.
     * It is not passed to this process's listeners. A group message from a user who is not a member
     * of the group is not stored and answers error 10007. Before a group message is stored, the
     * stand-in API server (setting live.api.url) is asked, through the session's request queue, for
     * the sender's chat status in the group's live: a sender the host muted (0) gets error 10017; if
     * the server can't be asked, the message is sent.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        if (type == TIMConversationType.Group && !manager.groups.contains(peer)) {
            manager.post(() -> callback.onError(10007, "not a member of group " + peer));
            return;
        }
        if (type == TIMConversationType.C2C) {
            manager.store(type, peer, msg, true);
            manager.post(() -> callback.onSuccess(msg));
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("groupid", peer);
        String host = System.getProperty("live.api.url", "http://127.0.0.1:8080").replaceAll("/$", "");
        manager.queue.add(new Request(host + "/im/livechatstatus", form, body -> {
            if (JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("livechatstatus").getAsInt() == 0) {
                callback.onError(10017, "muted in group " + peer);
            } else {
                storeSent(msg, callback);
            }
        }, error -> storeSent(msg, callback)));
    }

    private void storeSent(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        manager.store(type, peer, msg, true);
        callback.onSuccess(msg);
    }
}
