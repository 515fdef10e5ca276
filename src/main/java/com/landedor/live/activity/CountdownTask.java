/*
 * Timer tick for the password-reset countdown. Each run decrements the shared counter and asks
 * CountdownHandler either to redraw the button or, at zero, to reset it.
 */
package com.landedor.live.activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final ForgotPasswordActivity activity;

    CountdownTask(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the Timer thread, so view changes are left to the handler. For example,
        // going from 1 to 0 sends message 0.
        activity.countdown--;
        if (activity.countdown == 0){
            activity.countdownHandler.sendEmptyMessage(0);
        }else {
            activity.countdownHandler.sendEmptyMessage(1);
        }
    }
}
