/*
 * getUserAgent joins the system agent with the app's versionName. The keyboard methods get
 * InputMethodManager from the activity and act on its focused view.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The user agent the in-app web pages send, and the soft keyboard of a screen.
 */
public class UserAgentUtils {

    /**
     * The system's HTTP user agent followed by "host/versionName", e.g.
     * "Dalvik/2.1.0 (Linux; ...) live.site.example/1.0".
     */
    public static String getUserAgent(Context context, String host) {
        // Stays empty if the package info is not found or has no versionName, which gives "host/".
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no version known
        }
        // http.agent may be unset; the result is then just "host/version", with no leading space.
        String system = System.getProperty("http.agent");
        return (system == null ? "" : system + " ") + host + "/" + version;
    }

    /** Hides the keyboard of the screen's focused view. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still names the screen's window,
            // so hiding still reaches it.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the keyboard for the screen's focused view. */
    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not asked for outright by the user.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
