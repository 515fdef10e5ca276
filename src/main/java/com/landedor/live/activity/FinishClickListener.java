/*
 * Click listener that closes the withdraw log screen by finishing its activity.
 */
package com.landedor.live.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final WithDrawLogActivity activity;

    FinishClickListener(WithDrawLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
