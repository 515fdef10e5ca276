/*
 * Handles the swipe-menu action in the message list. It deletes the one-to-one conversation in the
 * tapped row together with its locally stored messages, then reloads the conversation list.
 */
package com.landedor.live.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

class ConversationDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MessageListActivity activity;

    ConversationDeleteListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only position is used and index is never read, so every item in the swipe menu acts as
        // delete.
        TIMConversation conv = activity.adapter.getConversation(position);
        TIMManager.getInstance().deleteConversationAndLocalMsgs(
                TIMConversationType.C2C, conv.getPeer());
        // 重新刷新
        activity.loadConversations();
    }
}
