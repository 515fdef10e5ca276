/*
 * Tracks open activities in a static list so code without a screen at hand can find the front one
 * or close them all. Entries leave only through finishActivity or finishAll.
 */
package com.landedor.live.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. Screens push themselves when created and leave when destroyed;
 * finishAll closes them all (logout, lost session).
 */
public class ActivityStack {
    /**
     * Static and unsynchronized, so it must be used only from the main thread, where activity
     * callbacks run.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Removes the activity and finishes it unless it is already finishing. */
    public static void finishActivity(Activity activity) {
        // The entry is removed even when the activity is null or already finishing, so this call
        // also serves as the unregister step.
        activities.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every stacked activity and empties the stack. */
    public static void finishAll() {
        // Iterating a copy keeps the loop apart from later changes to the list, which is already
        // empty when the first finish is called.
        List<Activity> all = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity a : all) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** The newest stacked activity that is not finishing, or null. */
    public static Activity currentActivity() {
        // Searched newest first, skipping screens that are closing, so during a back press it
        // returns the screen being uncovered.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }
}
