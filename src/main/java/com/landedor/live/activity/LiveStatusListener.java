package com.landedor.live.activity;

import com.ksy.recordlib.service.streamer.OnStatusListener;

import utils.Logger;

/**
 * 直播状态监听
 */
class LiveStatusListener implements OnStatusListener {
    final LiveActivity activity;

    LiveStatusListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(int what, int arg1, int arg2, String msg) {
        Logger.info("liveHandleMessage", "-------2---  what=" + what + "   msg=" + msg);
        switch (what) {
            // These two codes are ignored, and the next three are only logged.
            case -1008:
            case 3003:
                break;
            case -1003:
                Logger.debug("LiveActivity", "---------KSYVIDEO_ENCODED_FRAMES_FAILED");
                break;
            case -1002:
                Logger.debug("LiveActivity", "KSYVIDEO_ENCODED_FRAME_THRESHOLD");
                break;
            case -1001:
                Logger.debug("LiveActivity", "KSYVIDEO_AUTH_ERROR");
                break;
            case 0:
                // pendingRetry is set before the PrepareEvent is passed on.
                activity.pendingRetry = true;
                de.greenrobot.event.EventBus.getDefault().post(new PrepareLiveActivity.PrepareEvent());
                break;
            case 1000:
                activity.streamer.startStream();
                break;
            // slowSendSince is 0 while no 3001 run is going. The first 3001 records the time and 3002
            // resets it. After 3 seconds, every further 3001 posts another ShowNetworkHintTask.
            case 3001:
                // show the loading view once this status has lasted more than 3 seconds
                if (activity.slowSendSince == 0L) {
                    activity.slowSendSince = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - activity.slowSendSince > 3000L) {
                    // Views are changed only through tasks posted to activity.handler.
                    activity.handler.post(new ShowNetworkHintTask(this));
                }
                break;
            case 3002:
                activity.slowSendSince = 0L;
                activity.handler.post(new HideNetworkHintTask(this));
                break;
            default:
                // any other status with a message: reset the push url and reconnect
                if (msg != null) {
                    activity.streamer.updateUrl(activity.pushUrl);
                    // Skips the restart once the executor is shut down, because submit would throw
                    // then.
                    if (!activity.executor.isShutdown()) {
                        activity.executor.submit(new StreamStartWaiter(this));
                    }
                }
                break;
        }
    }
}
