/*
 * Once the player is prepared, records the load and buffer start times, sets crop-to-fit scaling
 * and starts playback. It then schedules repeating tasks on the activity's scheduler.
 */
package com.landedor.live.activity;

import android.media.MediaPlayer;

import com.ksyun.media.player.IMediaPlayer;

import java.util.concurrent.TimeUnit;

// 播放器准备完成后开始播放，并启动定时任务
class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoPlayerActivity activity;

    PlayerPreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.loadStartTime = System.currentTimeMillis();

        // bufferStartTime is the base that PlayerStatsUpdater divides the decoded data by to get
        // the average rate.
        activity.bufferStartTime = System.currentTimeMillis();
        // 设置视频缩放模式
        activity.mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // 启动播放
        activity.mediaPlayer.start();

        // This runs only when debugUser is 1: a task every 3 seconds with no initial delay. Any
        // earlier task is cancelled first, so a second prepare does not leave two of them running.
        if (activity.debugUser == 1) {
            if (activity.statsUpdateFuture != null) {
                activity.statsUpdateFuture.cancel(true);
            }
            activity.statsUpdateFuture = activity.scheduler.scheduleWithFixedDelay(new RunOnUiRunnable(this), 0, 3, TimeUnit.SECONDS);
        }
        // playerStartTask is always rescheduled: first after 10 seconds, then 3 seconds after each
        // run ends. cancel(true) may interrupt a run that is in progress.
        if (activity.playerStartFuture != null) {
            activity.playerStartFuture.cancel(true);
        }
        activity.playerStartFuture = activity.scheduler.scheduleWithFixedDelay(activity.playerStartTask, 10, 3, TimeUnit.SECONDS);
    }
}
