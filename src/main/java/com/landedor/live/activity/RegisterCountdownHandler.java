/*
 * Runs RegisterActivity's verification-code button countdown on the thread that owns this handler.
 * Message 1 shows the remaining seconds and disables the button. Message 0 restores the button and
 * discards the timer. Message 2 calls toggleCountdown with a flag chosen from the count.
 */
package com.landedor.live.activity;

import android.os.Handler;
import android.os.Message;

import com.landedor.live.R;

class RegisterCountdownHandler extends Handler {

    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value falls through the switch and does nothing.
        switch (msg.what) {
            case 0:
                // Message 0 resets to 60 and re-enables the button. The timer is cancelled and
                // nulled so a new one can be started.
                activity.countdown = 60;
                activity.authCodeButton.setEnabled(true);
                activity.authCodeButton.setText(activity.getResources().getString(R.string.register_get_num));
                activity.countdownTimer.cancel();
                activity.countdownTimer = null;
                break;
            case 1:
                // Disabled on every tick, so the button cannot be pressed while the count runs.
                activity.authCodeButton.setEnabled(false);
                // The label shows the seconds remaining.
                activity.authCodeButton.setText("已发送(" + activity.countdown + ")");
                break;
            case 2:
                // Message 2 picks the toggleCountdown argument by whether more than one second
                // remains.
                if (activity.countdown > 1) {
                    activity.toggleCountdown(false);
                } else {
                    // For example, a countdown of 1 or 0 takes this branch, while 2 or more takes
                    // the false one.
                    activity.toggleCountdown(true);
                }
        }
    }
}
