/*
 * Feeds conversation rows to a list. setConversations replaces the rows and clears userInfos.
 * getView binds the unread badge at once and starts an asynchronous load of the conversation's
 * last message, through a ConversationLoadCallback given this adapter, the row's holder and its
 * position. Callers read a row's peer with getPeer and, once that load is done, its other party
 * with getMessageInfo; both take an index into the conversation list.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.model.MessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.TIMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private conversation rows: the other party's avatar and nickname, the last message and its
 * time, loaded per row through ConversationLoadCallback, and the conversation's unread count.
 */
public class ConversationAdapter extends BaseAdapter {

    Context context;
    DisplayImageOptions options;
    /**
     * The other party of each row, keyed by row position; filled as the rows' last messages load.
     */
    Map<Integer, MessageInfo> userInfos = new HashMap<>();
    /**
     * Starts empty, so getCount is 0 before the first setConversations.
     */
    private List<TIMConversation> conversations = new ArrayList<>();

    public ConversationAdapter(Context context, DisplayImageOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Replaces the rows; the other parties loaded for the old rows are dropped.
     */
    public void setConversations(List<TIMConversation> conversations) {
        // The list object itself is kept, and the caller must call notifyDataSetChanged
        // afterwards; this method does not redraw.
        this.conversations = conversations;
        userInfos.clear();
    }

    public TIMConversation getConversation(int position) {
        return conversations.get(position);
    }

    public String getPeer(int position) {
        return getConversation(position).getPeer();
    }

    /**
     * Null until the row's last message has loaded.
     */
    public MessageInfo getMessageInfo(int position) {
        return userInfos.get(position);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ConversationHolder holder;
        // Rows are recycled: a reused view carries its holder in its tag, so only new views look
        // up their children.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
            holder = new ConversationHolder();
            holder.avatarView = (ImageView) v.findViewById(R.id.iv_user_avatar);
            holder.nicknameView = (TextView) v.findViewById(R.id.tv_nickname);
            holder.messageView = (TextView) v.findViewById(R.id.tv_message);
            holder.timeView = (TextView) v.findViewById(R.id.tv_time);
            holder.unreadView = (TextView) v.findViewById(R.id.tv_unread);
            v.setTag(holder);
        } else {
            holder = (ConversationHolder) v.getTag();
        }
        TIMConversation conversation = getConversation(position);
        // Counts above 99 show as "99+"; the count is hidden when nothing is unread.
        long unread = conversation.getUnreadMessageNum();
        holder.unreadView.setText(unread > 99 ? "99+" : "" + unread);
        holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Requests one message, starting from the newest because no anchor message is given. This
        // runs on every bind, redraws of the same row included; the holder and position let the
        // reply be bound to this row.
        conversation.getMessage(1, null, new ConversationLoadCallback(this, holder, position));
        return v;
    }

    /**
     * Keeps a row's child views so that a recycled row skips findViewById.
     */
    class ConversationHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView messageView;
        TextView timeView;
        TextView unreadView;
    }
}
