/*
 * Static helpers over one preferences file: saveToken writes the three keys, readToken rebuilds an
 * Oauth2AccessToken from them, and clearToken empties the file, after which readToken returns null
 * again.
 */
package com.landedor.live.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo authorization in the preferences file "com_weibo_sdk_android", so a later Weibo
 * login can revoke it before authorizing again.
 */
public class WeiboAuthHelper {

    /**
     * All three methods use this file; with a changed name, tokens saved earlier would no longer
     * be found.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * The stored token, or null when none has been saved (or it was cleared).
     */
    public static Oauth2AccessToken readToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_ACCESS_TOKEN, "");
        // The token alone decides; a missing uid becomes "" and a missing expiry 0.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setUid(pref.getString(KEY_UID, ""));
        accessToken.setToken(token);
        // The expires_in key holds the value of getExpiresTime, which is read back here with
        // setExpiresTime.
        accessToken.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return accessToken;
    }

    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // commit writes synchronously, so a readToken right after saving sees the new values.
        editor.commit();
    }

    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // clear removes every key of the file, not only the three written here.
        editor.clear();
        editor.commit();
    }
}
