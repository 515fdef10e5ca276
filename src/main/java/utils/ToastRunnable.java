/*
 * Holds the context, text and duration captured on the calling thread until the main thread's
 * handler runs it, then makes and shows the toast there.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast on the main thread for ToastUtils.
 */
class ToastRunnable implements Runnable {
    final Context context;
    final CharSequence text;
    final int duration;

    ToastRunnable(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, duration).show();
    }
}
