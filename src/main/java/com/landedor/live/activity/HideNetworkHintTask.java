/*
 * A Runnable that hides the live screen's network hint view, reaching the activity through its
 * LiveStatusListener owner.
 */
package com.landedor.live.activity;

import android.view.View;

class HideNetworkHintTask implements Runnable {

    final LiveStatusListener owner;

    HideNetworkHintTask(LiveStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // GONE also removes the hint from layout.
        owner.activity.networkHintView.setVisibility(View.GONE);
    }
}
