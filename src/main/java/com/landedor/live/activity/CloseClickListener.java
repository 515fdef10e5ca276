/*
 * Click listener that closes the edit avatar screen by finishing the activity, with no
 * confirmation and no result set.
 */
package com.landedor.live.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final EditAvatarActivity activity;

    CloseClickListener(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
