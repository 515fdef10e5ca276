/*
 * Lets the right-hand drawable of the name input act as a clear button.
 */
package com.landedor.live.activity;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class NameClearTouchListener implements View.OnTouchListener {

    final EditNameActivity activity;

    NameClearTouchListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable drawable = activity.nameInput.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    break;
                // The hit area starts left of the view's right edge by twice the drawable's width
                // plus the right padding; for example, right 600, drawable 40 and padding 20 gives
                // x >= 500.
                if (event.getRawX() >= (activity.nameInput.getRight() - 2 * drawable.getBounds()
                        .width() - activity.nameInput.getPaddingRight())) {
                    activity.nameInput.setText("");
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the text field still handles the touch
        // as usual.
        return false;
    }
}
