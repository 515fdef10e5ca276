/*
 * Wraps a second HttpURLConnection for the same URL. The caller configures this object like any
 * HttpURLConnection and calls prepare() to open the inner one. The first send, read or header
 * lookup then copies method, headers, flags and timeouts onto the inner connection through open(),
 * and every later call is passed straight to it.
 */
package com.alibaba.sdk.android.mac.internal.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Carries its request over a plain HTTP connection that prepare() opens. The request settings made
 * on this connection are handed over once, when the request is sent or its response read.
 */
public class HttpConnectionImpl extends HttpURLConnection {
    /**
     * Null until prepare() runs, and used by every overridden method, so prepare() must come
     * first.
     */
    private HttpURLConnection connection;

    public HttpConnectionImpl(URL url) {
        super(url);
    }

    public void prepare() throws IOException {
        connection = (HttpURLConnection) url.openConnection();
    }

    /**
     * The connected flag doubles as the copied-once marker: the first call copies the settings and
     * sets it, and later calls just return the inner connection. From then on this object's own
     * URLConnection setters refuse changes, so all settings must be made before the first send,
     * read or header lookup.
     */
    private HttpURLConnection open() {
        if (!connected) {
            try {
                connection.setRequestMethod(method);
            } catch (ProtocolException e) {
                // This connection's setRequestMethod accepted the same names.
                throw new IllegalStateException(e);
            }
            // Each value of a multi-valued header is added separately, so none is lost.
            for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            connection.setDoInput(doInput);
            connection.setDoOutput(doOutput);
            connection.setUseCaches(useCaches);
            connection.setIfModifiedSince(ifModifiedSince);
            connection.setInstanceFollowRedirects(instanceFollowRedirects);
            connection.setConnectTimeout(getConnectTimeout());
            connection.setReadTimeout(getReadTimeout());
            connected = true;
        }
        return connection;
    }

    @Override
    public void connect() throws IOException {
        open().connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return open().getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return open().getOutputStream();
    }

    @Override
    public InputStream getErrorStream() {
        // Before the first open there is no response, so null is returned without opening.
        return connected ? connection.getErrorStream() : null;
    }

    @Override
    public String getHeaderField(int n) {
        // Header lookups open too, so reading a header sends the request with the settings copied
        // at that moment.
        return open().getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return open().getHeaderFieldKey(n);
    }

    @Override
    public String getHeaderField(String name) {
        return open().getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return open().getHeaderFields();
    }
}
