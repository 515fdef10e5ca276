package com.landedor.live.activity;

class LiveRefreshRunnable implements Runnable {

    final LiveBaseActivity activity;

    LiveRefreshRunnable(LiveBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the room data through initData when run.
     */
    @Override
    public void run() {
        activity.initData();
    }
}
