package com.landedor.live.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtils {

    /**
     * Density is read from the default display's metrics, not from the context resources.
     */
    public static int dpToPx(Context context, int dp) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, so 15; 3 dp at 1.5 gives
        // 5.0, so 5.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Converts pixels to sp with the context's font scale, rounded to the nearest whole sp.
     */
    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
