/*
 * Sends the gender currently chosen on the screen when it is clicked.
 */
package com.landedor.live.activity;

import android.view.View;

import com.landedor.live.api.LiveApi;

class GenderSaveListener implements View.OnClickListener {

    final EditGenderActivity activity;

    GenderSaveListener(EditGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the gender argument is set, as a decimal string such as "1"; the other fields are
        // null, and GenderUpdateCallback handles the reply.
        LiveApi.getInstance().setUserInfo(activity, null, activity.gender + "", null, null, new GenderUpdateCallback(this, activity));
    }
}
