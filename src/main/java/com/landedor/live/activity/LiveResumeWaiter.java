/*
 * Queues a resume report on the report scheduler to run after 500 ms. It then polls every 500 ms
 * until the stream starts, and then sends LIVE_RESUME to the chat group with a count of 3.
 */
package com.landedor.live.activity;

import com.landedor.live.model.MessageType;

import java.util.concurrent.TimeUnit;

class LiveResumeWaiter implements Runnable {

    final LiveActivity activity;

    LiveResumeWaiter(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean wait = true;
        try {
            activity.reportScheduler.schedule(new LiveResumeReporter(this), 500, TimeUnit.MILLISECONDS);
            while (wait) {
                Thread.sleep(500);
                // Because of the short-circuit &&, startStream() is tried only while the activity
                // is resumed. An interrupt ends the wait without sending the message.
                if (activity.resumed && activity.streamer.startStream()) {
                    wait = false;
                    // 推流开始后，发送直播恢复消息
                    activity.sendLiveMessage(MessageType.LIVE_RESUME, activity.liveInfo.getChatgroupid(), 3);
                }
            }
        } catch (InterruptedException ignore) {
        }
    }
}
