/*
 * Divides by 1024 until the value drops below 1024 or reaches TB, then prints two decimals.
 */
package utils;

import java.util.Locale;

/**
 * Byte counts for display: 512 is "512 B", 1536 is "1.50 KB", then MB and GB (steps of 1024).
 */
public class ByteSizeFormatter {

    public static String format(long bytes) {
        // Negative counts also land here and print as bytes, such as "-5 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // TB is the last unit: 2^50 bytes prints "1024.00 TB", and larger counts go past 1024 TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
