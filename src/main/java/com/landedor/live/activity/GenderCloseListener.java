/*
 * Click listener that finishes the edit gender screen without saving, so the selected gender is
 * never submitted.
 */
package com.landedor.live.activity;

import android.view.View;

class GenderCloseListener implements View.OnClickListener {

    final EditGenderActivity mActivity;

    GenderCloseListener(EditGenderActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
