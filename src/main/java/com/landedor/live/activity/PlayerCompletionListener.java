/*
 * Ends the viewer when playback completes, unless ignoreCompletion is set. The info listener
 * clears that flag when it sees info code 50001.
 */
package com.landedor.live.activity;

import com.ksyun.media.player.IMediaPlayer;

class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoPlayerActivity activity;

    PlayerCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (!activity.ignoreCompletion) {
            activity.onLiveBroken();
            activity.finish();
        }
    }
}
