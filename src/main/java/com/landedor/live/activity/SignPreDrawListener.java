/*
 * Aligns the signature view before each draw: text on more than one line is left aligned, a single
 * line is right aligned, and both are centred vertically.
 */
package com.landedor.live.activity;

import android.view.Gravity;
import android.view.ViewTreeObserver;

class SignPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final EditInfoCallback parent;

    SignPreDrawListener(EditInfoCallback cb) {
        parent = cb;
    }

    @Override
    public boolean onPreDraw() {
        if (parent.activity.signView.getLineCount() > 1) {
            parent.activity.signView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            parent.activity.signView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }

}
