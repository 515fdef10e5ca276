package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ Open SDK's entry (com.tencent.tauth.Tencent). No QQ client or web page is
 * involved: login signs in at once as the QQ user whose openid is the system property
 * live.qq.openid (default "standin-qq-openid"), with a freshly issued access token valid 90 days,
 * and hands {"ret":0, "openid", "access_token", "expires_in"} to the listener's onComplete on the
 * main thread. The session is what setOpenId and setAccessToken store; logout clears it.
 */
public class Tencent {

    private static final String OPENID_PROPERTY = "live.qq.openid";
    private static final String DEFAULT_OPENID = "standin-qq-openid";
    private static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 3600;

    private final String appId;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String openId;
    private String accessToken;
    private long expiresTime;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresTime;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresTime = 0;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        // Unlike the QQ Open SDK, which opens the QQ client or a web page and answers once the
        // user signs in, this stub posts a success at once; activity and scope are ignored.
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", System.getProperty(OPENID_PROPERTY, DEFAULT_OPENID));
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            response.put("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken, expiresTime);
    }

    /**
     * login answers in-process and starts no activity, so no activity result carries a QQ
     * response: nothing is handled and false is returned.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
