/*
 * Static calls into MiPushClient that keep no state of their own: registerPush sends the app's
 * credentials, and subscribe and setAlias are then called from the receiver, each passing a null
 * category.
 */
package com.landedor.live.helper;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push registration. The application registers at start; when the register command
 * succeeds, XiaoMiPushReceiver subscribes to the topic every user gets and sets the alias to the
 * saved login's uid, so the server can push to one user.
 */
public class PushHelper {

    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    private static final String TOPIC_ALL = "all";

    public static void registerPush(Context context) {
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
    }

    public static void subscribe(Context context) {
        MiPushClient.subscribe(context, TOPIC_ALL, null);
    }

    /**
     * The uid comes from the saved login (prefs "mcc", "mcc_uid"); without one no alias is set.
     */
    public static void setAlias(Context context) {
        int uid = context.getSharedPreferences("mcc", Context.MODE_PRIVATE).getInt("mcc_uid", 0);
        // getInt returns 0 when no uid was saved, so 0 means no login; a saved uid of 42 becomes
        // the alias "42".
        if (uid != 0) {
            MiPushClient.setAlias(context, String.valueOf(uid), null);
        }
    }
}
