/*
 * When run, hides the clip screen's hint view; GONE also gives up the space it took in the layout.
 */
package com.landedor.live.activity;

import android.view.View;

class ClipImageHideRunnable implements Runnable {
    final ClipImageActivity activity;

    ClipImageHideRunnable(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintView.setVisibility(View.GONE);
    }
}
