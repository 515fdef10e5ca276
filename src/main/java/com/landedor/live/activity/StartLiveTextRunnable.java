/*
 * When run, sets the preparation screen's start button text to the start-live string resource.
 */
package com.landedor.live.activity;

import com.landedor.live.R;

class StartLiveTextRunnable implements Runnable {
    final PrepareLiveActivity activity;

    StartLiveTextRunnable(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startButton.setText(R.string.start_live);
    }
}
