/*
 * Click listener that opens the avatar source dialog on the edit avatar screen through
 * showAvatarDialog.
 */
package com.landedor.live.activity;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final EditAvatarActivity activity;

    SaveClickListener(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarDialog();
    }
}
