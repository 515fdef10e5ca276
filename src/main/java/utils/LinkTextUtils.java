/*
 * Copies the text into a new builder and swaps every URLSpan for a PlainUrlSpan with the same URL,
 * range and flags, so the caller's spannable keeps its own spans.
 */
package utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

/**
 * Chat text with its links shown without underline (still clickable).
 */
public class LinkTextUtils {

    public static CharSequence format(Context context, Spannable spannable) {
        if (spannable == null) {
            // Null input gives an empty text rather than null.
            return "";
        }
        SpannableStringBuilder text = new SpannableStringBuilder(spannable);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new PlainUrlSpan(span.getURL()), start, end, flags);
        }
        return text;
    }
}
