/*
 * On a player error, logs both codes and tries to restart the same stream. It resets the player,
 * sets the live URL again, prepares asynchronously and reattaches the surface.
 */
package com.landedor.live.activity;

import com.ksyun.media.player.IMediaPlayer;

import utils.Logger;

class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoPlayerActivity activity;

    PlayerErrorListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Logger.log("live_error", what + "   extra : " + extra);

        // 获取直播url
        try {
            String livePath = activity.joinRoom.getLiveinfo().getPlayurl();
            // reset comes first so the player will accept a new data source.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(livePath);
            activity.mediaPlayer.prepareAsync();
            activity.mediaPlayer.setDisplay(activity.surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
