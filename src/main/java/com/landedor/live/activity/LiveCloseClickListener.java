package com.landedor.live.activity;

import android.view.View;

class LiveCloseClickListener implements View.OnClickListener {

    final LiveActivity activity;

    LiveCloseClickListener(LiveActivity activity) {
        this.activity = activity;
    }


    /**
     * A click only calls initUserList. Nothing is closed here.
     */
    @Override
    public void onClick(View v) {
        activity.initUserList();
    }
}
