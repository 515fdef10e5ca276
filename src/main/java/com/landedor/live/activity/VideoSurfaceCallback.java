/*
 * Attaches the video player's MediaPlayer to the surface while the surface exists and detaches it
 * when the surface is destroyed. Each step is skipped when no player is set.
 */
package com.landedor.live.activity;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayerActivity activity;

    VideoSurfaceCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            // Cropping scale mode is applied only while the player is playing, so a resize during
            // preparation or pause leaves the mode unchanged.
            activity.mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (activity.mediaPlayer != null) {
            // Clearing the display stops the player from rendering to a surface that is being
            // released.
            activity.mediaPlayer.setDisplay(null);
        }
    }
}
