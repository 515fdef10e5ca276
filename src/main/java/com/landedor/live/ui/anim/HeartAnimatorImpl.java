/*
 * Implements start in three steps: it adds the heart at its configured size, computes four x and
 * four y control points, and runs a linear 0-to-1 ValueAnimator. A HeartPathListener then moves,
 * fades and scales the heart on each frame and removes it at the end.
 */
package com.landedor.live.ui.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Moves the heart along a cubic curve from the start point up to a random x, fading it out and
 * growing it to full size on the way.
 */
public class HeartAnimatorImpl extends HeartAnimator {

    public HeartAnimatorImpl(Config config) {
        super(config);
    }

    @Override
    public void start(View child, ViewGroup parent) {
        parent.addView(child, new ViewGroup.LayoutParams(config.heartWidth, config.heartHeight));

        float startX = config.initX - config.heartWidth / 2f;
        float startY = parent.getHeight() - config.initY - config.heartHeight;
        // Example: parent height 800, initY 50 and heartHeight 60 give startY 690; with animLength
        // 0 the rise is 690, and ys is 690, 460, 230, 0.
        float length = config.animLength > 0 ? config.animLength : Math.max(startY, 0);
        // With no room to wander (parent not measured yet) the later points sit on the left edge.
        int range = Math.max(config.xRand, 1);
        float[] xs = {startX, random.nextInt(range), random.nextInt(range), random.nextInt(range)};
        float[] ys = {startY, startY - length / 3, startY - length * 2 / 3, startY - length};

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.animDuration);
        // Linear because HeartPathListener applies the fraction directly to the curve, the alpha
        // and the scale.
        animator.setInterpolator(new LinearInterpolator());
        HeartPathListener listener = new HeartPathListener(this, child, parent, xs, ys);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.start();
    }
}
