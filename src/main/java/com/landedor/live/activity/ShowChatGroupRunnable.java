package com.landedor.live.activity;

import android.view.View;

/**
 * Marks the background image ready, hides the loading background, then joins the live room's chat group.
 */
class ShowChatGroupRunnable implements Runnable{

    final PlayerInfoListener holder;

    ShowChatGroupRunnable(PlayerInfoListener listener){
        holder = listener;
    }

    @Override
    public void run() {
        holder.activity.imageReady = true;
        holder.activity.loadingBgContainer.setVisibility(View.GONE);
        holder.activity.joinGroup(holder.activity.liveInfo.getChatgroupid(), 5);
    }
}
