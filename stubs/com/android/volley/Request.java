// Stand-in for com.android.volley.Request of the modified Volley the app was written against:
// one form-encoded POST with its tag, timeout and listeners.
package com.android.volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST of url with params as a form body. The answer body goes to listener, a failure to
 * errorListener; neither is called once the request is cancelled.
 */
public class Request {
    private final String url;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private int timeoutMs = 2500;
    private volatile boolean canceled;

    /**
     * Always a form POST with these params as its body; in public Volley the method is a
     * constructor argument and the body comes from an overridden getParams() or getBody().
     */
    public Request(String url, Map<String, String> params, Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        this.url = url;
        this.params = params == null ? new LinkedHashMap<String, String>() : params;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Response.Listener<String> getListener() {
        return listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public Object getTag() {
        return tag;
    }

    public Request setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    /** Connect and read timeout, each. */
    public Request setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
