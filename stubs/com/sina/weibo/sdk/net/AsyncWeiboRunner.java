package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's open-API client (com.sina.weibo.sdk.net.AsyncWeiboRunner). It does
 * not touch the network; it answers the Weibo calls on the main thread from the stand-in identity:
 * oauth2/revokeoauth2 answers {"result":"true"}; users/show.json answers the user whose uid is the
 * system property live.weibo.uid (default "1000000001") and whose screen name is
 * live.thirdparty.nickname (default "Stand-in User"). Any other URL fails with a WeiboException.
 */
public class AsyncWeiboRunner {

    private static final String UID_PROPERTY = "live.weibo.uid";
    private static final String DEFAULT_UID = "1000000001";
    private static final String NICKNAME_PROPERTY = "live.thirdparty.nickname";
    private static final String DEFAULT_NICKNAME = "Stand-in User";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncWeiboRunner(Context context) {
        this.context = context;
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The params and httpMethod arguments are never read, so only the URL path picks
                // the answer; the Weibo SDK sends those parameters to the URL with the given HTTP
                // method and answers with what the server returns.
                String path = url.split("\\?")[0];
                try {
                    if (path.endsWith("/oauth2/revokeoauth2")) {
                        listener.onComplete(new JSONObject().put("result", "true").toString());
                    } else if (path.endsWith("/users/show.json")) {
                        String uid = System.getProperty(UID_PROPERTY, DEFAULT_UID);
                        String nickname = System.getProperty(NICKNAME_PROPERTY, DEFAULT_NICKNAME);
                        listener.onComplete(new JSONObject()
                                .put("idstr", uid)
                                .put("screen_name", nickname)
                                .put("name", nickname)
                                .toString());
                    } else {
                        listener.onWeiboException(new WeiboException("unsupported request: " + url));
                    }
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
