/*
 * Polls every 500 ms until the activity is resumed and its streamer starts. Unlike
 * LiveResumeWaiter, it sends no report and no resume message, and an interrupt ends the wait.
 */
package com.landedor.live.activity;

class StreamStartWaiter implements Runnable {

    final LiveStatusListener owner;

    StreamStartWaiter(LiveStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean wait = true;
        try {
            while (wait) {
                Thread.sleep(500);
                if (owner.activity.resumed && owner.activity.streamer.startStream()) {
                    wait = false;
                }
            }
        } catch (InterruptedException ignore) {
        }
    }
}
