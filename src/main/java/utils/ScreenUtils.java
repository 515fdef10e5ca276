/*
 * One shared instance is made on the first call from the first context given; later contexts are
 * ignored.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp conversion, from the display metrics of the application.
 */
public class ScreenUtils {
    private static ScreenUtils instance;
    private final Context context;

    private ScreenUtils(Context context) {
        // The application context is kept so the shared instance holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtils(context);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        // Metrics are read at each call, not cached, so every call sees what the resources hold at
        // that moment.
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** dp to whole pixels, rounded: 20 dp at density 1.5 is 30 px. */
    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }
}
