/*
 * Fills one conversation row once the IM SDK returns its messages. Each message is expected to
 * hold a text element first and a custom element second whose bytes are JSON for
 * PrivateMessageEntity. The text becomes the preview, the JSON supplies the other party's avatar,
 * nickname and uid, and the timestamp gives the time label. The peer info is also cached in the
 * adapter's userInfos under the row position.
 */
package com.landedor.live.adapter;

import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.PrivateMessageEntity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import utils.DateFormatter;

import java.util.Date;
import java.util.List;

class ConversationLoadCallback implements TIMValueCallBack<List<TIMMessage>> {
    final ConversationAdapter adapter;
    final ConversationAdapter.ConversationHolder holder;
    final int position;

    ConversationLoadCallback(ConversationAdapter adapter, ConversationAdapter.ConversationHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSuccess(List<TIMMessage> list) {
        bindMessages(list);
    }

    /**
     * On error the row keeps whatever it showed before.
     */
    @Override
    public void onError(int code, String desc) {

    }

    public void bindMessages(List<TIMMessage> list)
    {
        // Every message writes to the same holder views, so the row ends up showing the last
        // message processed.
        for (TIMMessage message : list) {
            TIMTextElem textElem = (TIMTextElem) message.getElement(0);
            holder.messageView.setText(textElem.getText());
            TIMCustomElem customElem = (TIMCustomElem) message.getElement(1);
            Gson gson = new Gson();
            try{
                PrivateMessageEntity privateMessageEntity = gson.fromJson(new String(customElem.getData()), PrivateMessageEntity.class);
                MessageInfo from = null;
                // For a message this user sent, the peer is the recipient; otherwise the peer is
                // the sender.
                if (message.isSelf()) {
                    from = privateMessageEntity.getTo();
                } else {
                    from = privateMessageEntity.getFrom();
                }

                ImageLoader.getInstance().displayImage(
                        ImageUrls.avatarUrl(Integer.parseInt(from.getUid()),
                                from.getAvatartime()), holder.avatarView,
                        adapter.options);
                holder.avatarView.setTag(Integer.parseInt(from.getUid()));
                holder.nicknameView.setText(from.getNickname());
                adapter.userInfos.put(position, from);

                // The SDK timestamp is in seconds; multiplying by 1000L gives the milliseconds
                // Date expects and keeps the product in long arithmetic.
                holder.timeView.setText(DateFormatter.formatConversationTime(adapter.context, new Date(message.timestamp() * 1000L)));
            }
            catch (Exception ex)
            {
                // Any failure while parsing or binding the peer data removes the message.
                message.remove();
            }
        }
    }
}
