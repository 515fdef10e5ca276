package com.landedor.live.ui.anim;

import android.view.animation.Interpolator;

/**
 * Cubic easing: IN follows t^3, OUT its mirror 1-(1-t)^3, INOUT joins the two halves at 0.5.
 */
public class EasingInterpolator implements Interpolator {

    private final EasingType.Type type;

    public EasingInterpolator(EasingType.Type type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float t) {
        switch (type) {
            case IN:
                return t * t * t;
            case OUT:
                float u = 1f - t;
                return 1f - u * u * u;
            default:
                if (t < 0.5f) {
                    return 4f * t * t * t;
                }
                float v = 2f - 2f * t;
                return 1f - v * v * v / 2f;
        }
    }
}
