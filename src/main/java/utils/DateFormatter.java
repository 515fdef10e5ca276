/*
 * Both public methods pick a pattern by comparing the date with the current time in the device's
 * default time zone. Same year and same day of year counts as today, then same year, then anything
 * else, future dates included.
 */
package utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of conversations and chat messages, shorter the nearer they are.
 */
public class DateFormatter {

    /** Today "HH:mm", this year "MM-dd", earlier "yyyy-MM-dd". */
    public static CharSequence formatConversationTime(Context context, Date date) {
        if (isSameDay(date)) {
            return format("HH:mm", date);
        }
        return isSameYear(date) ? format("MM-dd", date) : format("yyyy-MM-dd", date);
    }

    /** Today "HH:mm", this year "MM-dd HH:mm", earlier "yyyy-MM-dd HH:mm". */
    public static CharSequence formatChatTime(Context context, Date date) {
        if (isSameDay(date)) {
            return format("HH:mm", date);
        }
        return isSameYear(date) ? format("MM-dd HH:mm", date) : format("yyyy-MM-dd HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        // Each call makes its own formatter, so no SimpleDateFormat, which holds state, is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Day of year alone repeats every year, so the year must match as well.
        return isSameYear(date) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }
}
