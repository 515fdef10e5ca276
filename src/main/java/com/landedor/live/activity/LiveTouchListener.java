/*
 * Hides the chat input on any touch; returning false leaves the event unconsumed for the view's
 * own handling.
 */
package com.landedor.live.activity;

import android.view.MotionEvent;
import android.view.View;

class LiveTouchListener implements View.OnTouchListener {
    final LiveBaseActivity activity;

    LiveTouchListener(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideChatInput();
        return false;
    }
}
