/*
 * Wraps chat text in a SpannableString with URL spans on its web addresses.
 */
package com.landedor.live.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Turns chat text into a Spannable whose web addresses are clickable links.
 */
public class LinkifyHelper {
    private static LinkifyHelper instance;

    public static LinkifyHelper getInstance() {
        if (instance == null) {
            instance = new LinkifyHelper();
        }
        return instance;
    }

    /**
     * A null text gives an empty Spannable.
     */
    public Spannable linkify(Context context, String text) {
        // SpannableString needs non-null text, hence the empty fallback.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Only web addresses are linked, and phone numbers and emails stay plain. A TextView still
        // needs a link movement method before taps open the links.
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
