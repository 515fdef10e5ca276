/*
 * Backs the chat list of one C2C conversation. Callers add messages with prependMessage for
 * history and appendMessage for new ones. Both mark the conversation read through TIMManager and
 * update the other party's avatar time, which every left-side row shares. getView picks the left
 * or right layout by view type, binds the avatar, the linkified text and the time label, and tags
 * views with the row index. onLongClick uses that index to open a ChatMenuPopup whose
 * ChatMenuClickListener gets the text, position and IM message, with copyToClipboard and
 * deleteMessage as the package-level actions. An avatar tap opens that user's MemberInfoActivity.
 */
package com.landedor.live.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.helper.LinkifyHelper;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.PrivateMessageEntity;
import com.landedor.live.view.ChatMenuPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import utils.DateFormatter;
import utils.LinkTextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Private chat list. View type 0 is the other party on the left; 1 is this user on the right.
 */
public class PrivateChatAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    Context context;
    private DisplayImageOptions options;
    /**
     * Oldest first: prependMessage adds at index 0, appendMessage adds at the end, and getView
     * compares each row's time with the row before it.
     */
    private List<PrivateMessageEntity> messages;
    /**
     * Avatar time of the other party, shared by every left-side avatar.
     */
    private String avatarTime = "";
    /**
     * Peer of the C2C conversation; the conversation is looked up again by this peer on each add.
     */
    private String conversationId;

    public PrivateChatAdapter(Context context, String conversationId) {
        super();
        this.context = context;
        messages = new ArrayList<>();
        // Display options are taken from the application once, for all avatars.
        options = MyApplication.getInstance().buildDisplayOptions();
        this.conversationId = conversationId;
    }

    /**
     * The menu opened most recently; each long press replaces it.
     */
    ChatMenuPopup popupMenu;


    /**
     * Used for older history. It only fills avatarTime when that is still empty, so a value from a
     * newer message is kept.
     */
    public void prependMessage(PrivateMessageEntity message) {
        // Neither add method redraws, so the caller must call notifyDataSetChanged afterwards.
        messages.add(0, message);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId);
        // Adding a message in either direction marks the conversation as read.
        conversation.setReadMessage();
        // For example, when history is prepended newest-first, the first left-side message sets
        // avatarTime and the older ones after it leave it unchanged.
        if (message.getItemViewType() == 0 && avatarTime.isEmpty()) {
            avatarTime = message.getFrom().getAvatartime();
        }
    }

    public void appendMessage(PrivateMessageEntity message) {
        messages.add(message);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId);
        conversation.setReadMessage();
        // A newly appended message from the other party always refreshes avatarTime.
        if (message.getItemViewType() == 0) {
            avatarTime = message.getFrom().getAvatartime();
        }
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    public PrivateMessageEntity getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type picks the layout, so it must be 0 or 1 to match getViewTypeCount.
        PrivateMessageEntity message = getMessage(position);
        return message.getItemViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both layouts chosen in getView.
        return 2;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ChatViewHolder holder;
        if (v == null) {
            holder = new ChatViewHolder();

            // A recycled view always has this row's type, because getItemViewType and
            // getViewTypeCount make the list reuse views only within one type.
            switch (getItemViewType(i)) {

                case 0: // left message
                    v = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null);
                    break;
                case 1: // right message
                    v = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null);
                    break;
            }
            holder.avatarView = (ImageView) v.findViewById(R.id.iv_user_avatar);
            holder.timeView = (TextView) v.findViewById(R.id.tv_time);
            holder.textView = (EmojiconTextView) v.findViewById(R.id.tv_text);

            v.setTag(holder);
        } else {
            holder = (ChatViewHolder) v.getTag();
        }
        // The sender's uid is a string passed to Integer.parseInt, both for the avatar URL and for
        // the avatar's tag, so it must be numeric.
        MessageInfo fromUserInfo = getMessage(i).getFrom();
        String avatarTime;
        if (getItemViewType(i) == 0) {//如果是左侧的头像会变化
            avatarTime = this.avatarTime;
        } else {
            // This user's own avatar time comes from the logged-in user.
            avatarTime = MyApplication.getInstance().getUser().getAvatartime();
        }
        ImageLoader.getInstance().displayImage(
                ImageUrls.avatarUrl(Integer.parseInt(fromUserInfo.getUid()), avatarTime),
                holder.avatarView, options);

        // onClick reads this Integer back as the uid of the profile to open.
        holder.avatarView.setTag(Integer.parseInt(fromUserInfo.getUid()));
        holder.avatarView.setOnClickListener(this);

        // The text is linkified and then passed through LinkTextUtils.format; LinkMovementMethod
        // makes those links respond to taps.
        Spannable spannable = LinkifyHelper.getInstance().linkify(context, getMessage(i).getMsg());
        CharSequence charSequence = LinkTextUtils.format(context,spannable);
        holder.textView.setText(charSequence);
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Times are in seconds. The time label is shown on the first row, or when more than 500 s
        // have passed since the previous row.
        if (i == 0 || getMessage(i).getTimeStamp() > getMessage(i - 1).getTimeStamp() + 500) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // The text is set even while the label is hidden; the seconds are multiplied by 1000
        // because Date takes milliseconds.
        holder.timeView.setText(DateFormatter.formatChatTime(context,
                new Date(getMessage(i).getTimeStamp() * 1000L)));
        // Both the bubble and the text carry the row index because either one can start the
        // long-press menu.
        v.findViewById(R.id.ll_chat).setTag(i);
        holder.textView.setTag(i);
        v.findViewById(R.id.ll_chat).setOnLongClickListener(this);
        holder.textView.setOnLongClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer uid set in getView.
        int uid = (Integer) v.getTag();
        Intent intent = new Intent(context, MemberInfoActivity.class).putExtra("uid", uid);
        context.startActivity(intent);
    }

    class ChatViewHolder {
        ImageView avatarView;
        TextView timeView;
        EmojiconTextView textView;
    }

    public void removeMessage(int position) {
        // Only changes the local list; removal from IM storage and the redraw are left to
        // deleteMessage.
        messages.remove(position);
    }

    /**
     * The menu listener captures the text, position and IM message at the moment the menu opens.
     */
    private void showMenu(View view, PrivateMessageEntity message, String[] items, int pos) {
        // Text and IM message are read now, so the menu acts on the message that was pressed.
        String text = message.getMsg();
        TIMMessage timMessage = message.getMessageEntity();

        popupMenu = new ChatMenuPopup(context, items, new ChatMenuClickListener(this, text, pos, timMessage));
        popupMenu.showAt(view);
    }

    void copyToClipboard(String msg) {
        // Branches on SDK level to choose between the content and legacy text clipboard services.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(msg);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(msg);
        }
        // The toast confirms the copy on both branches.
        Toast.makeText(context, context.getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the message from IM storage, then from the local list, then redraws. pos must still
     * point at that message.
     */
    final void deleteMessage(int pos, TIMMessage message) {
        message.remove();
        removeMessage(pos);
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the row index that getView set on both the bubble and the text view.
        int pos = (Integer) v.getTag();
        String[] menuItems = null;
        // The other party's messages can only be copied. This user's own messages can also be
        // deleted.
        if (getMessage(pos).getItemViewType() == 0) {
            menuItems = new String[]{context.getString(R.string.copy)};
        } else {
            menuItems = new String[]{context.getString(R.string.copy), context.getString(R.string.delete)};
        }
        // The pressed view anchors the popup.
        showMenu(v, getMessage(pos), menuItems, pos);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }


}
