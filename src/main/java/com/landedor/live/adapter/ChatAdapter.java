/*
 * Renders live-room chat messages in a RecyclerView, each as one styled TextView. Each position is
 * either a system notice, shown as plain text, or a chat row. Chat rows are built by
 * buildMessageText, which puts the sender's rich-level icon and a bold, coloured, clickable name
 * before the message body. Level icons come from bitmapCache. On a miss, an asynchronous load
 * starts; its listener fills the cache and posts a full refresh, so the icon appears on the next
 * bind. The span builder and the click, bold and listener objects are single instances shared by
 * all rows.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.CustomMessage;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.MessageType;
import com.landedor.live.model.PresentMessage;
import com.landedor.live.model.TextMessage;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.Logger;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageHolder> {

    private boolean enabled = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The adapter keeps no copy of this list: getMessages returns this same list, and the row
     * count and row content are read from it directly.
     */
    private List<BaseMccMessage> messages = new ArrayList<>();
    /**
     * Rich-level icon bitmaps keyed by their URL. Only ImageLoadListener writes to it, and only
     * buildMessageText reads from it.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Reused for every row: buildMessageText clears and refills it, so a returned builder holds
     * its content only until the next call.
     */
    private SpannableStringBuilder messageText = new SpannableStringBuilder("");
    /**
     * One click span serves all rows. It finds its message through the view tag that each bind
     * method sets, not by holding a message itself.
     */
    private ClickableSpan userClickSpan = new UserClickSpan(this);
    private StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    private ImageLoadListener imageListener = new ImageLoadListener(bitmapCache, this);
    /**
     * Set through setSelfUser. While it is null, every sender name uses the yellow colour.
     */
    private TutuUsers selfUser;
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(MyApplication.getInstance().cacheInMemory)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int type) {
        return buildViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        bindMessage(holder, position);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<BaseMccMessage> getMessages() {
        return messages;
    }

    /**
     * Type 0 inflates the chat row and any other type inflates the notice row. The type is passed
     * to the holder so it knows whether to enable link clicks.
     */
    public MessageHolder buildViewHolder(ViewGroup parent, int type) {
        View view = null;
        if (type == 0)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_join_room, parent, false);

        return new MessageHolder(view, type);
    }

    /**
     * For chat rows, the bind method is chosen by the runtime class of the message; a message of
     * any other class is not bound.
     */
    public void bindMessage(MessageHolder holder, int position) {
        int type = getItemViewType(position);
        BaseMccMessage msg = messages.get(position);
        if (type == 0) {
            if (msg instanceof TextMessage) {
                bindTextMessage(holder, (TextMessage) msg);
            } else if (msg instanceof PresentMessage) {
                bindPresentMessage(holder, (PresentMessage) msg);
            } else if (msg instanceof CustomMessage) {
                bindCustomMessage(holder, (CustomMessage) msg);
            }
        } else {
            // The cast holds because getItemViewType returns 1 only for a CustomMessage.
            CustomMessage custom = (CustomMessage) msg;
            holder.messageView.setText(custom.getText());
        }
    }

    /**
     * Only FOLLOW and LIVE_LIGHT_TEXT set text, tag and colour. Custom types other than these two
     * set nothing on the view.
     */
    private void bindCustomMessage(MessageHolder holder, CustomMessage msg) {
        Context context = holder.itemView.getContext();
        if (MessageType.FOLLOW.getValue().equals(msg.getType())) {
            // 关注主播的消息
            String followText = holder.itemView.getContext().getString(R.string.live_room_follow_liver_message);
            holder.messageView.setText(buildMessageText(msg, followText, holder.messageView));
            // UserClickSpan reads the tag under this key to find the sender that was tapped.
            holder.messageView.setTag(R.layout.item_group_chat, msg);
            holder.messageView.setTextColor(ContextCompat.getColor(context, R.color.color_follow_liver_msg));
        } else if (MessageType.LIVE_LIGHT_TEXT.getValue().equals(msg.getType())) {
            // 点赞消息
            String lightText = holder.itemView.getContext().getString(R.string.live_room_light_message);
            holder.messageView.setText(buildMessageText(msg, lightText, holder.messageView));
            holder.messageView.setTag(R.layout.item_group_chat, msg);
            holder.messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    private void bindPresentMessage(MessageHolder holder, PresentMessage msg) {
        Context context = holder.itemView.getContext();
        // The localized format string is filled with the present's display name before it becomes
        // the message body.
        String formate = context.getString(R.string.live_present_msg);
        formate = String.format(formate, msg.getPresent().getShowname());
        holder.messageView.setText(buildMessageText(msg, formate, holder.messageView));
        holder.messageView.setTag(R.layout.item_group_chat, msg);
        holder.messageView.setTextColor(ContextCompat.getColor(context, R.color.color_live_chat_present));
    }

    private void bindTextMessage(MessageHolder holder, TextMessage msg) {
        Context context = holder.itemView.getContext();
        holder.messageView.setText(buildMessageText(msg, msg.getText(), holder.messageView));
        holder.messageView.setTag(R.layout.item_group_chat, msg);
        holder.messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Fills the shared messageText with an optional level icon, the styled sender name, then the
     * body; without a sender, the result is just the body. Example: a sender at rich level 3 whose
     * icon is cached, nickname "abcdefghijkl", text "hi". The icon covers index 0, index 1 is a
     * space, "abcdefghij...: " is styled from index 2 to 17, then "hi" follows.
     */
    private SpannableStringBuilder buildMessageText(BaseMccMessage msg, String text, TextView textView) {
        messageText.clear();
        Context context = MyApplication.getInstance().getApplicationContext();
        MessageInfo from = msg.getFrom();
        if (from != null) {
            int start = 0;
            int richLevel = from.getRichlevel();
            // A level of 0 or below shows no icon. On a cache miss the load is only started: this
            // row is built without an icon, and start stays 0.
            if (richLevel > 0) {
                String key = ImageUrls.richLevelIconUrl(richLevel);
                Bitmap bmp = bitmapCache.get(key);
                if (bmp != null) {
                    // Two spaces are appended. The image replaces the first one (range 0 to
                    // start-1), and the second one separates the icon from the name. start then
                    // becomes 2, so the name spans skip both.
                    messageText.append("  ");
                    start = messageText.length();
                    ImageSpan span = new ImageSpan(context, bmp, ImageSpan.ALIGN_BASELINE);
                    messageText.setSpan(span, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //load picture and cache
                    imageLoader.loadImage(key, imageListener);
                }
            }

            String name = from.getNickname();
            // A nickname longer than 10 characters keeps its first 10 and gains "...". length() is
            // called on the nickname, so it must not be null.
            if (name.length() > 10)
                name = name.substring(0, 10) + "...";
            name = name + ": ";
            messageText.append(name);

            int color;
            // The sender uid is a string, and the own uid is turned into one by concatenation, so
            // this is a string comparison. The signed-in user's name is blue; any other sender's
            // is yellow.
            if (selfUser != null && from.getUid().equals(selfUser.getUid() + ""))
                color = ContextCompat.getColor(context, R.color.color_live_name_blue);
            else
                color = ContextCompat.getColor(context, R.color.color_live_name_yellow);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            int end = messageText.length();
            // The click, colour and bold spans cover exactly the name and its ": " suffix, never
            // the icon or the body.
            messageText.setSpan(userClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageText.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messageText.append(text);

        // end marks where the body stops, so the heart can be placed after it.
        int end = messageText.length();
        if (msg instanceof CustomMessage) {
            CustomMessage custom = (CustomMessage) msg;
            String type = custom.getType();
            if (MessageType.LIVE_LIGHT_TEXT.getValue().equals(type)) {
                // For a like message, two spaces follow the body and the heart image replaces only
                // the second. Example: a body ending at 20 puts the spaces at 20 and 21, and the
                // heart covers 21 to 22.
                messageText.append("  ");
                ImageSpan span = new ImageSpan(context, R.drawable.ic_live_light_heart, ImageSpan.ALIGN_BASELINE);
                messageText.setSpan(span, end + 1, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return messageText;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a CustomMessage of type SYS_MESSAGE gets type 1, the notice layout. Everything
        // else, including other custom types, is type 0.
        int type = 0;
        BaseMccMessage msg = messages.get(position);
        if ((msg instanceof CustomMessage) && (MessageType.SYS_MESSAGE.getValue().equals(((CustomMessage) msg).getType()))) {
            type = 1;
        }
        return type;
    }

    public void setSelfUser(TutuUsers u) {
        this.selfUser = u;
    }

    /**
     * Receives the rich-level icon loads started by buildMessageText. Only completion does
     * anything: the bitmap is stored under its URL, then a refresh is posted so rows rebind and
     * find the icon in the cache. Start, failure and cancel do nothing, so a failed URL is
     * requested again the next time a row needs it.
     */
    static class ImageLoadListener implements ImageLoadingListener {

        private Map<String, Bitmap> cache = null;
        ChatAdapter adapter = null;

        public ImageLoadListener(Map<String, Bitmap> cache, ChatAdapter adapter) {
            this.cache = cache;
            this.adapter = adapter;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (cache != null && bitmap != null) {
                try {
                    cache.put(imageUri, bitmap);
                    if (adapter != null) {
                        List<BaseMccMessage> msgs = adapter.getMessages();
                        if (msgs.size() > 0) {
                            BaseMccMessage msg = msgs.get(msgs.size() - 1);
                            msg.setTo(new MessageInfo());
                        }

                        // The refresh goes through the adapter's main-looper handler with a 20 ms
                        // delay, so notifyDataSetChanged runs on the UI thread.
                        adapter.handler.postDelayed(new NotifyRunnable(this), 20);
                    }
                } catch (Exception ex) {
                    // Any exception from caching or posting is logged and otherwise ignored.
                    Logger.log(ex.getMessage());
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        TextView messageView;

        public MessageHolder(View view, int type) {
            super(view);
            messageView = (TextView) view.findViewById(R.id.tv_msg);
            // Only chat rows get LinkMovementMethod, which lets the name's ClickableSpan receive
            // taps. The transparent highlight keeps a coloured block from being drawn over a
            // tapped name.
            if (type == 0) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

}
