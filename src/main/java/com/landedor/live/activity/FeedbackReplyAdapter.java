/*
 * Binds the replies of the activity's current feedback conversation to list rows, one text view
 * per reply, aligned by who wrote it.
 */
package com.landedor.live.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landedor.live.R;
import com.umeng.fb.model.Reply;

/**
 * The replies of the feedback conversation, oldest first: the developers' on the left, the
 * user's on the right.
 */
class FeedbackReplyAdapter extends BaseAdapter {

    final CustomFeedBackActivity activity;

    FeedbackReplyAdapter(CustomFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Count and items are read from activity.conversation on every call, so the adapter keeps
        // no list of its own and shows the conversation's current state after
        // notifyDataSetChanged.
        return activity.conversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.conversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when replies shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_feedback_reply, parent, false);
        }
        Reply reply = (Reply) getItem(position);
        TextView content = (TextView) convertView.findViewById(R.id.feedback_reply_content);
        content.setText(reply.content);
        // Set on every bind because a recycled row keeps its last alignment; any type other than
        // the developer reply goes to the right.
        content.setGravity(Reply.TYPE_DEV_REPLY.equals(reply.type) ? Gravity.LEFT : Gravity.RIGHT);
        return convertView;
    }
}
