// Stand-in for com.android.volley.RequestQueue of the modified Volley the app was written
// against: runs requests on background threads over java.net.HttpURLConnection and delivers the
// results on the main thread; cancelAll(tag) drops the requests of a screen.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request> pending = new ArrayList<Request>();

    /**
     * Takes no cache or network and needs no start(), unlike public Volley's RequestQueue(Cache,
     * Network); add runs each request at once on one of four daemon threads.
     */
    public RequestQueue() {
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "volley-network");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Sends the request on a background thread. The session cookies go along in a Cookie header
     * and the Set-Cookie headers of the answer are stored (Volley.getCookie()). The body of a 2xx
     * answer goes to the listener, anything else to the error listener, on the main thread.
     */
    public Request add(final Request request) {
        synchronized (pending) {
            pending.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                VolleyError error = null;
                try {
                    // One attempt only, unlike public Volley's DefaultRetryPolicy, which by
                    // default retries a timed-out request once.
                    body = perform(request);
                } catch (VolleyError e) {
                    error = e;
                } catch (IOException | RuntimeException e) {
                    error = new VolleyError(e);
                }
                deliver(request, body, error);
            }
        });
        return request;
    }

    /** Cancels every pending request whose tag is tag: their listeners are not called. */
    public void cancelAll(Object tag) {
        synchronized (pending) {
            for (Request r : pending) {
                if (r.getTag() == tag) {
                    r.cancel();
                }
            }
        }
    }

    private void deliver(final Request request, final String body, final VolleyError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(request);
                }
                if (request.isCanceled()) {
                    return;
                }
                if (error != null) {
                    if (request.getErrorListener() != null) {
                        request.getErrorListener().onErrorResponse(error);
                    }
                } else if (request.getListener() != null) {
                    request.getListener().onResponse(body);
                }
            }
        });
    }

    private static String perform(Request request) throws IOException, VolleyError {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : request.getParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        byte[] out = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(request.getTimeoutMs());
            conn.setReadTimeout(request.getTimeoutMs());
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String cookie = Volley.cookieHeader();
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            int status = conn.getResponseCode();
            Volley.storeCookies(conn.getHeaderFields());
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : read(in);
            if (status < 200 || status > 299) {
                throw new VolleyError(status, "HTTP " + status);
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        return new String(buf.toByteArray(), "UTF-8");
    }
}
