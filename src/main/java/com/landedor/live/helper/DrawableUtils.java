/*
 * Loads a drawable ready for a TextView's compound positions by giving it bounds of its own size.
 */
package com.landedor.live.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawables for setCompoundDrawables, which draws nothing for a drawable without bounds.
 */
public class DrawableUtils {

    /**
     * The drawable of the resource with its bounds set to its intrinsic size.
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Without bounds the drawable has no size and draws nothing; a 24x24 icon gets bounds (0,
        // 0, 24, 24).
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
