/*
 * Maps animation progress t in [0, 1] to eased progress.
 */
package com.landedor.live.ui.anim;

import android.view.animation.Interpolator;

/**
 * Cubic ease-out, 1-(1-t)^3; OUT is the only EasingType.
 */
public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(EasingType.Type type) {
    }

    @Override
    public float getInterpolation(float t) {
        // Example: t = 0.5 gives u = 0.5 and 1 - 0.125 = 0.875.
        float u = 1f - t;
        return 1f - u * u * u;
    }
}
