package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's single sign-on (com.sina.weibo.sdk.auth.sso.SsoHandler). No Weibo
 * client or web page is involved: authorize signs in at once as the Weibo user whose uid is the
 * system property live.weibo.uid (default "1000000001"), with a freshly issued token valid 30
 * days, and hands {"uid", "access_token", "expires_in"} to the listener's onComplete on the main
 * thread.
 */
public class SsoHandler {

    private static final String UID_PROPERTY = "live.weibo.uid";
    private static final String DEFAULT_UID = "1000000001";
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final AuthInfo authInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", System.getProperty(UID_PROPERTY, DEFAULT_UID));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * authorize answers in-process and starts no activity, so no activity result belongs to it:
     * the result is ignored.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
