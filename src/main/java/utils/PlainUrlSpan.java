/*
 * Keeps URLSpan's click behaviour and link colour.
 */
package utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span drawn in the link colour without underline, for LinkTextUtils.
 */
class PlainUrlSpan extends URLSpan {

    PlainUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super runs first and sets the colour and underline; this line then turns the underline
        // off.
        ds.setUnderlineText(false);
    }
}
