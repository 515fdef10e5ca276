package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng feedback's conversation (com.umeng.fb.model.Conversation), kept in memory for
 * the app process (see FeedbackAgent). A user reply joins the reply list at once and is sent at the
 * next sync; a developer reply waits on the stand-in feedback service (addDevReply, which only a
 * test calls) and joins the list at the next sync. sync reports, on the main thread, the user
 * replies it sent, then the developer replies received since the last sync (possibly none).
 */
public class Conversation {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Reply> replies = new ArrayList<>();
    private final List<Reply> unsentUserReplies = new ArrayList<>();
    private final List<Reply> unreceivedDevReplies = new ArrayList<>();

    /** All replies of the conversation, oldest first. */
    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply(content, Reply.TYPE_USER_REPLY);
        replies.add(reply);
        unsentUserReplies.add(reply);
    }

    /**
     * Unlike Umeng feedback, which exchanges replies with its server and keeps them on the device,
     * this stub only moves in-memory lists, so everything is lost when the process ends.
     */
    public void sync(final SyncListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Reply> sent = new ArrayList<>(unsentUserReplies);
                unsentUserReplies.clear();
                List<Reply> received;
                synchronized (unreceivedDevReplies) {
                    received = new ArrayList<>(unreceivedDevReplies);
                    unreceivedDevReplies.clear();
                }
                replies.addAll(received);
                if (listener != null) {
                    listener.onSendUserReply(sent);
                    listener.onReceiveDevReply(received);
                }
            }
        });
    }

    /** Test entry: the developers answer; the reply reaches the conversation at the next sync. */
    public void addDevReply(String content) {
        synchronized (unreceivedDevReplies) {
            unreceivedDevReplies.add(new Reply(content, Reply.TYPE_DEV_REPLY));
        }
    }
}
