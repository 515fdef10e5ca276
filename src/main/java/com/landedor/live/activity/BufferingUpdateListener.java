package com.landedor.live.activity;

import com.ksyun.media.player.IMediaPlayer;

class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {
    final VideoPlayerActivity activity;

    BufferingUpdateListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // percent is the buffered percentage. With a 200000 ms duration and percent = 25, this gives
        // 50000 ms.
        long duration = activity.mediaPlayer.getDuration() * percent / 100;
    }
}
