/*
 * Closes the BindPhoneActivity given to its constructor by calling finish on it whenever the
 * attached view is clicked.
 */
package com.landedor.live.activity;

import android.view.View;

class BindPhoneFinishListener implements View.OnClickListener {

    final BindPhoneActivity activity;

    BindPhoneFinishListener(BindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
