package com.landedor.live.activity;

class LivePauseReporter implements Runnable {

    final LiveActivity activity;

    LivePauseReporter(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sends live_page_onpause, with the result of buildLogText() as the argument.
        activity.sendLiveCommand("live_page_onpause", activity.buildLogText());
    }
}
