/*
 * Builds and queues the app's API requests. request copies the non-null parameters into an ordered
 * form and calls onStart. It then wraps the callback in one ApiResponseListener used as both
 * success and error listener and queues the request on the application's shared queue. mapUrl
 * sends the known API hosts to the host in a system property, and ImageUrls uses it too, so one
 * setting moves both API calls and images. getInstance creates the instance lazily without
 * locking.
 */
package com.landedor.live.api;

import android.content.Context;

import com.android.volley.Request;
import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the API calls: a form POST through the application's request queue, tagged with the
 * calling Context so a screen cancels its own calls when it closes. The answer goes to the
 * callback on the main thread (see ApiCallback).
 */
public class network {
    private static network instance;

    /** The system property naming this machine's API server, e.g. http://127.0.0.1:8080. */
    public static final String HOST_PROPERTY = "live.api.url";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";
    private static final String[] API_HOSTS = {"http://apis.host.example", "https://apis.host.example",
            "http://api.host.example", "https://api.weixin.qq.com"};

    public static network getInstance() {
        if (instance == null) {
            instance = new network();
        }
        return instance;
    }

    /**
     * Maps a URL on one of the API hosts the code names onto the API server set by the system
     * property live.api.url: http://apis.host.example/live/x.php becomes
     * http://127.0.0.1:8080/live/x.php by default. WeChat's OAuth host (wxapi.WechatAuthTask) is
     * mapped the same way. Other URLs are returned as they are.
     */
    public static String mapUrl(String url) {
        if (url == null) {
            return null;
        }
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        for (String h : API_HOSTS) {
            if (url.equals(h) || url.startsWith(h + "/")) {
                return host + url.substring(h.length());
            }
        }
        return url;
    }

    public void request(Context context, String url, HashMap<String, String> params,
                        ApiCallback<?> apiCallback) {
        request(context, url, params, apiCallback, false);
    }

    /**
     * Calls onStart, then sends params (null params and null values are left out) with a
     * timeout of AppConstants.TIMEOUT_MS. The flag is accepted and has no effect.
     */
    public void request(Context context, String url, HashMap<String, String> params,
                        ApiCallback<?> apiCallback, boolean flag) {
        // Null keys and null values are skipped, so they never reach the form body.
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.put(e.getKey(), e.getValue());
                }
            }
        }
        // onStart runs synchronously before queueing, so it always comes before onSuccess,
        // onFailure and onFinish.
        apiCallback.onStart();
        ApiResponseListener listener = new ApiResponseListener(apiCallback);
        Request request = new Request(mapUrl(url), form, listener, listener);
        // The Context is the tag by which a closing screen cancels its own pending calls.
        request.setTag(context);
        request.setTimeoutMs(AppConstants.TIMEOUT_MS);
        MyApplication.getInstance().getRequestQueue().add(request);
    }
}
