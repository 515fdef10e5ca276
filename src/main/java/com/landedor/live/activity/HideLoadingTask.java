package com.landedor.live.activity;

import android.view.View;

class HideLoadingTask implements Runnable {

    final LiveStatusListener owner;

    HideLoadingTask(LiveStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // GONE also removes the hint from layout.
        owner.activity.networkHintView.setVisibility(View.GONE);
    }
}
