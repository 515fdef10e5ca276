/*
 * Counts down the gift combo window in VideoPlayerActivity. Each tick writes the remaining count
 * to continueSendText, and at zero the continue view is swapped back for the send view.
 */
package com.landedor.live.activity;

import android.view.View;

class GiftComboCountdownTask extends VideoPlayerActivity.CountdownTask{

    final VideoPlayerActivity activity;

    GiftComboCountdownTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Each tick subtracts one and reposts after 100 ms, so 30 runs about 3 seconds. At zero the
     * send-present view returns.
     */
    @Override
    public void onTick(int remaining) {
        if (remaining > 0) {
            int num = remaining - 1;
            setRemaining(num);
            activity.continueSendText.setText("" + num);
            // Reschedules whatever task activity.countdownTask holds at that moment.
            activity.handler.postDelayed(activity.countdownTask, 100);
        } else {
            activity.sendPresentView.setVisibility(View.VISIBLE);
            activity.continueSendView.setVisibility(View.GONE);
        }
    }
}
