/*
 * Reads the newest activity from ActivityStack and gives its fully qualified class name, so
 * callers can compare it with a screen class's getName().
 */
package utils;

import android.app.Activity;
import android.content.Context;

import com.landedor.live.application.ActivityStack;

/**
 * Which screen of the app is in front.
 */
public class ActivityUtils {

    /** Class name of the newest open screen of the app, or "" when none is open. */
    public static String getCurrentActivityName(Context context) {
        Activity activity = ActivityStack.currentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }
}
