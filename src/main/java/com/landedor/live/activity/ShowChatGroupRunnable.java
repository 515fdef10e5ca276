package com.landedor.live.activity;

import android.view.View;

/**
 * Sets liveRoomKey, hides contentView, then joins the live room's chat group.
 */
class ShowChatGroupRunnable implements Runnable{

    final PlayerInfoListener holder;

    ShowChatGroupRunnable(PlayerInfoListener listener){
        holder = listener;
    }

    @Override
    public void run() {
        holder.activity.liveRoomKey = true;
        holder.activity.contentView.setVisibility(View.GONE);
        holder.activity.joinGroup(holder.activity.liveInfo.getChatgroupid(), 5);
    }
}
