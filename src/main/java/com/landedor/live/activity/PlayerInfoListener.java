/*
 * Reacts to two player info codes. 50001 clears the activity's ignoreCompletion flag so that
 * completion ends the viewer, and the start of video rendering posts the chat-group runnable 20 ms
 * later.
 */
package com.landedor.live.activity;

import android.media.MediaPlayer;

import com.ksyun.media.player.IMediaPlayer;

import utils.Logger;

class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
    final VideoPlayerActivity activity;

    PlayerInfoListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int info, int extra) {
        Logger.log("IMediaPlayer.OnInfoListener   info " + info);
        switch (info) {
            case 50001:
                activity.ignoreCompletion = false;
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // The runnable is given this listener, not the activity.
                activity.handler.postDelayed(new ShowChatGroupRunnable(this), 20);
                break;
            default:
                break;
        }

        return false;
    }
}
