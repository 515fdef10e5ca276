/*
 * Chooses how a URL is opened. A subclass sets the default mode with setProtocol and
 * openConnection(URL) uses it, while the two-argument form takes a mode per call. The system proxy
 * is volatile, so a value set on one thread is seen by readers on another.
 */
package com.alibaba.sdk.android.mac.client;

import com.alibaba.sdk.android.mac.internal.http.HttpConnectionImpl;
import com.alibaba.sdk.android.mac.spdu.ProxyConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections by mode and holds the system proxy found by the subclass.
 */
public class BaseClient {
    /**
     * Starts at 0, so until setProtocol runs, openConnection(URL) yields the URL's own connection.
     */
    private int protocol;
    private volatile ProxyConfig sysProxy;

    /**
     * The mode openConnection(URL) uses.
     */
    protected void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Null while no system proxy is set.
     */
    public ProxyConfig getSysProxy() {
        return sysProxy;
    }

    public void setSysProxy(ProxyConfig proxy) {
        this.sysProxy = proxy;
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, protocol);
    }

    /**
     * Mode 8 gives an HttpConnectionImpl, which carries its request over a plain HTTP connection
     * once prepare() is called; every other mode gives the URL's own connection.
     */
    public HttpURLConnection openConnection(URL url, int mode) throws IOException {
        if (mode == 8) {
            // The caller must call prepare() on this result before using it.
            return new HttpConnectionImpl(url);
        }
        return (HttpURLConnection) url.openConnection();
    }
}
