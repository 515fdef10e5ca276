/*
 * Updates the verification-code button in ForgotPasswordActivity from messages that CountdownTask
 * posts. Message 1 disables the button and shows the remaining seconds. Message 0 resets the count
 * to 60, re-enables the button and stops the timer. Message 2 calls toggleCountdown, passing true
 * only when one second or less remains.
 */
package com.landedor.live.activity;

import android.os.Handler;
import android.os.Message;

import com.landedor.live.R;

class CountdownHandler extends Handler {
    final ForgotPasswordActivity activity;

    CountdownHandler(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                activity.countdown = 60;
                activity.authButton.setEnabled(true);
                activity.authButton.setText(activity.getResources().getString(R.string.register_get_num));
                // A cancelled java.util.Timer cannot be reused, so clearing the field means the
                // next countdown needs a new Timer.
                activity.timer.cancel();
                activity.timer = null;
                break;
            case 1:
                activity.authButton.setEnabled(false);
                activity.authButton.setText("已发送("+activity.countdown+")");
                break;
            case 2:
                if (activity.countdown > 1) {
                    activity.toggleCountdown(false);
                } else {
                    activity.toggleCountdown(true);
                }
                break;
            default:
                break;
        }
    }
}
