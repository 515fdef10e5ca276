/*
 * When run, starts playback if a player exists. Any exception thrown by start is caught and
 * dropped.
 */
package com.landedor.live.activity;

class PlayerStartRunnable implements Runnable {
    final VideoPlayerActivity activity;

    PlayerStartRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null) {
            try {
                activity.mediaPlayer.start();
            } catch (Exception e) {
            }
        }
    }
}
