package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-ViewBadger's BadgeView: a small red text badge drawn over the top right
 * corner of a target view. The target is put in a frame that takes its place and layout in its
 * parent, and the badge sits in that frame, hidden until show().
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(GONE);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(background);

        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(context);
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Whether the badge is showing (shown by show() and not hidden since), whatever the target's
     * own visibility.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }
}
