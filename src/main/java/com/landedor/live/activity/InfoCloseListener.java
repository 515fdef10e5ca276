/*
 * Click listener that finishes the edit info screen; nothing is saved or returned to the caller.
 */
package com.landedor.live.activity;

import android.view.View;

class InfoCloseListener implements View.OnClickListener {

    final EditInfoActivity mActivity;

    InfoCloseListener(EditInfoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
