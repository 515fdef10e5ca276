/*
 * When the live screen resumes, reloads the stream from the join-room play URL into the existing
 * player. Nothing happens without a player, and any failure is only printed.
 */
package com.landedor.live.activity;

class PlayerReloadListener implements LiveBaseActivity.LiveResumeListener {
    final VideoPlayerActivity activity;

    PlayerReloadListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveResumed() {
        if (activity.mediaPlayer != null) {
            try {
                String livePath = activity.joinRoom.getLiveinfo().getPlayurl();
                activity.mediaPlayer.reload(livePath, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
