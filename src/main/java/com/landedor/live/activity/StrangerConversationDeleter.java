/*
 * Deletes a stranger conversation from its swipe menu. It finds the tapped row's conversation in
 * the adapter, removes that C2C conversation and its local messages by peer, then rebuilds the
 * list.
 */
package com.landedor.live.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

class StrangerConversationDeleter implements SwipeMenuListView.OnMenuItemClickListener {
    final StrangerMessageActivity activity;

    StrangerConversationDeleter(StrangerMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * index is not read, because the menu holds a single item.
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        TIMConversation conversation = activity.conversationAdapter.getConversation(position);
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversation.getPeer());
        activity.refreshConversations();
    }
}
