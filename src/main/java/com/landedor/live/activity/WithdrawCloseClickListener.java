/*
 * Click listener that closes the withdraw screen by finishing its activity.
 */
package com.landedor.live.activity;

import android.view.View;

class WithdrawCloseClickListener implements View.OnClickListener {

    final WithdrawActivity activity;

    WithdrawCloseClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
