/*
 * Hides the open panel or the chat input when a touch lands above the top of that view, judged by
 * comparing the touch's y with the view's top.
 */
package com.landedor.live.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchOutsideListener implements View.OnTouchListener {
    final LiveBaseActivity activity;

    TouchOutsideListener(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getY is relative to the view this listener is attached to, while getTop is relative to
        // each view's parent. The comparison therefore holds only when both share the same origin.
        float y = event.getY();
        if (activity.panelView != null && activity.panelView.getTop() > y) {
            activity.hidePanelIfShown();
        }
        if (activity.inputLayout.getVisibility() == View.VISIBLE) {
            if (activity.inputLayout.getTop() > y) {
                activity.hideChatInput();
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
