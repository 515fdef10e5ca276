/*
 * Helpers for the home tests. publish and gift act through another registered peer's server calls,
 * while dragUp and scrollTo drive a view in the running activity. Both view helpers call settle so
 * that layout and pending work catch up before the caller looks.
 */
package com.landedor.live.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;

/** Other users' actions on the stand-in server that the home tests start from. */
final class HomeData {

    private HomeData() {
    }

    /** The peer starts a live show and returns its id. */
    static String publish(Peer host, String desc) throws Exception {
        return host.call("/live/publishlive.php", "livedesc", desc, "livelocation", "Hangzhou")
                .getAsJsonObject().get("liveid").getAsString();
    }

    /** The peer buys 980 coins (the billing side reports the charge paid) and sends gifts in a live. */
    static void gift(Peer from, String liveid, String giftname, int giftnum) throws Exception {
        JsonObject charge = from.call("/pay/livepaycharge.php", "channel", "alipay", "amount", "9800", "coin", "980")
                .getAsJsonObject();
        // Sending the charge's order_no to the webhook reports it paid, so the coins are in place
        // before the gift call spends them.
        from.call("/pay/webhook", "order_no", charge.get("order_no").getAsString());
        from.call("/gift/giftpresent.php", "liveid", liveid, "giftname", giftname, "giftnum", String.valueOf(giftnum));
    }

    /** A finger drags the view's content up by dy pixels in steps, then rests and lifts. */
    static void dragUp(View v, int dy) {
        long down = SystemClock.uptimeMillis();
        // The touch starts at the horizontal middle, 10 px above the bottom edge, so the upward
        // drag stays inside the view.
        float x = v.getWidth() / 2f, y = v.getHeight() - 10f;
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long t = down;
        for (int step = 1; step <= 10; step++) {
            t += 100;
            // Each of the 10 steps, 100 ms apart, moves another tenth of dy; with dy 400 the
            // finger goes to y-40, y-80 and so on up to y-400.
            v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y - dy * step / 10f, 0));
        }
        // The last move repeats the final position a second later, so the finger rests before it
        // lifts and the drag ends without fast motion.
        t += 1000;
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y - dy, 0));
        TestSupport.settle();
    }

    /** Scrolls the list row by row until a row showing the text is on screen; that row's view, or null. */
    static View scrollTo(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // setSelection brings row i into view and settle lets the list lay out its children
            // before they are searched; the first child holding the text is returned.
            list.setSelection(i);
            TestSupport.settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (TestSupport.visibleTexts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }
}
