/*
 * Runnable that sends the live_page_onresume command to the live activity, with the text from
 * buildLogText() as its argument.
 */
package com.landedor.live.activity;

class LiveResumeReporter implements Runnable {

    final LiveResumeWaiter parent;

    LiveResumeReporter(LiveResumeWaiter parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.sendLiveCommand("live_page_onresume", parent.activity.buildLogText());
    }
}
