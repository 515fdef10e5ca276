/*
 * A TimerTask that lowers RegisterActivity.countdown by one on each run and tells the handler
 * whether zero has been reached.
 */
package com.landedor.live.activity;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {

    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the timer thread, so views are updated through the handler. Starting from
        // 60, 59 ticks send message 1 before one sends 0.
        activity.countdown -= 1;
        if (activity.countdown == 0) {
            // Message 0 makes the handler reset the count to 60 and cancel the timer, which stops
            // further runs.
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
