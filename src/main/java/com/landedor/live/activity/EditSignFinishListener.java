/*
 * Closes the EditSignActivity given to its constructor by calling finish on it when the attached
 * view is clicked.
 */
package com.landedor.live.activity;

import android.view.View;

class EditSignFinishListener implements View.OnClickListener {
    final EditSignActivity activity;

    EditSignFinishListener(EditSignActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
