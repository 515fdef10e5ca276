/*
 * Click listener that opens the avatar source dialog through showAvatarDialog, just as
 * SaveClickListener does.
 */
package com.landedor.live.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final EditAvatarActivity activity;

    SubmitClickListener(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarDialog();
    }
}
