package com.landedor.live.activity;

class LiveRefreshRunnable implements Runnable {

    final LiveBaseActivity activity;

    LiveRefreshRunnable(LiveBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the room members through loadRoomMembers when run.
     */
    @Override
    public void run() {
        activity.loadRoomMembers();
    }
}
