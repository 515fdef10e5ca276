/*
 * Runnable that makes the network hint view visible, reached through the activity field of its
 * LiveStatusListener.
 */
package com.landedor.live.activity;

import android.view.View;

class ShowNetworkHintTask implements Runnable {

    /**
     * The listener whose activity holds the hint view; that view is looked up when run executes,
     * not when the task is built.
     */
    final LiveStatusListener owner;

    ShowNetworkHintTask(LiveStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the network hint. It touches a view, so it must run on the main thread.
        owner.activity.networkHintView.setVisibility(View.VISIBLE);
    }
}
