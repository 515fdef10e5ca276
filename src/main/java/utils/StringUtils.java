/*
 * Display helpers. getWidth judges each UTF-16 char alone by its code value.
 */
package utils;

/**
 * Text helpers for display.
 */
public class StringUtils {

    /** The text, or "" for null. */
    public static CharSequence toDisplayText(String text) {
        return text == null ? "" : text;
    }

    /**
     * Display width counted in full-width characters: a CJK or other full-width character counts
     * 1, two narrow (Latin, digit) characters count 1, rounded up. Never more than length().
     * "ab中" is 2; null is 0.
     */
    public static int getWidth(String text) {
        if (text == null) {
            return 0;
        }
        int full = 0;
        int narrow = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Chars below 0x2e80 and those in the half-width block count as narrow; all others
            // count as full.
            if (c < 0x2e80 || (c >= 0xff61 && c <= 0xffdc)) {
                narrow++;
            } else {
                full++;
            }
        }
        // (narrow + 1) / 2 rounds up: "abc" has 3 narrow chars and gives (3 + 1) / 2 = 2.
        return full + (narrow + 1) / 2;
    }
}
