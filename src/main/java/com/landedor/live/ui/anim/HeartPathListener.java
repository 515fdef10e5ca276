/*
 * Listens to a 0-to-1 ValueAnimator. Each update turns the fraction t into a point on the cubic
 * curves given by the four x and y control points, along with an alpha and a scale. The end
 * callback removes the heart from its parent.
 */
package com.landedor.live.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the heart on its curve for each animation frame and takes it out of the parent at the
 * end (or on cancel).
 */
class HeartPathListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    final HeartAnimatorImpl animator;
    final View child;
    final ViewGroup parent;
    final float[] xs;
    final float[] ys;

    HeartPathListener(HeartAnimatorImpl animator, View child, ViewGroup parent, float[] xs, float[] ys) {
        this.animator = animator;
        this.child = child;
        this.parent = parent;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = (Float) animation.getAnimatedValue();
        child.setTranslationX(bezier(xs, t));
        child.setTranslationY(bezier(ys, t));
        // Fades out over the whole rise, reaches full size in the first fifth.
        child.setAlpha(1f - t);
        // Example: t = 0.1 gives scale 0.7 and alpha 0.9; from t = 0.2 on, the scale stays at 1.
        float scale = Math.min(1f, 0.4f + t * 3f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.removeView(child);
    }

    /**
     * Cubic Bezier value at t for the four points p.
     */
    private static float bezier(float[] p, float t) {
        float u = 1f - t;
        // The curve starts at p[0] for t = 0 and ends at p[3] for t = 1; p[1] and p[2] pull it
        // towards them without, in general, being passed through.
        return u * u * u * p[0] + 3 * u * u * t * p[1] + 3 * u * t * t * p[2] + t * t * t * p[3];
    }
}
