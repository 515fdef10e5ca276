package com.landedor.live.activity;

class RunOnUiRunnable implements Runnable {

    final PlayerPreparedListener holder;

    RunOnUiRunnable(PlayerPreparedListener listener) {
        holder = listener;
    }

    @Override
    public void run() {
        // Posts statsUpdateTask to the UI thread, so this runnable can run on any thread.
        holder.activity.runOnUiThread(holder.activity.statsUpdateTask);
    }
}
