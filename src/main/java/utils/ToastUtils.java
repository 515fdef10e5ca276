/*
 * On the main thread the toast shows at once; on any other thread a ToastRunnable is posted to a
 * handler on the main looper.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread: off the main thread it is posted to the main thread. A null
 * text shows nothing.
 */
public class ToastUtils {
    private static Handler mainHandler;

    public static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        // A thread without a looper has myLooper() null, so it takes the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        // The lock lets racing threads create only one handler.
        synchronized (ToastUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new ToastRunnable(context, text, duration));
    }
}
