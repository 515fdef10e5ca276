/*
 * Each test builds a fresh SpdyClient on the Robolectric application, clears its shared static
 * state, and checks which class openConnection returns: the client's own HttpConnectionImpl or the
 * default connection. Reading the echo then shows the method, URL and body the loopback proxy
 * received.
 */
package com.alibaba.sdk.android.mac.spdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.mac.internal.http.HttpConnectionImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The path SpdyClient.openConnection chooses. A loopback server answers for every host: it is the
 * HTTP proxy the platform selects (ProxySelector) or the system proxy set by properties, and it
 * echoes the method, the URL it was asked for and the request body.
 */
@RunWith(RobolectricTestRunner.class)
public class SpdyClientTest {
    private HttpServer server;
    private ProxySelector platformSelector;
    private SpdyClient client;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; server.getAddress() gives it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(in, StandardCharsets.UTF_8)).trim().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Saved for tearDown and for the system-proxy test, which needs the platform selector
        // back.
        platformSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));

        client = new SpdyClient();
        client.init(RuntimeEnvironment.getApplication());
        // SpdyClient's degradation state is static: end any left by an earlier test.
        new DegradationResetTask(client).run();
        // Also static: clearing recentRequests keeps earlier tests' requests out of the
        // degradation count, and white.test becomes the only listed host.
        SpdcConfig.recentRequests.clear();
        SpdcConfig.whiteList.clear();
        SpdcConfig.whiteList.add("white.test");
    }

    @After
    public void tearDown() {
        // Proxy properties and the default selector are process-wide, so they are put back for
        // later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ProxySelector.setDefault(platformSelector);
        server.stop(0);
    }

    private static String read(HttpURLConnection con) throws IOException {
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void whiteListedPlainHttpUsesMode8AndOtherUrlsTheDefault() throws Exception {
        // white.test is listed and plain http on the default port, so the client's own connection
        // is expected.
        HttpURLConnection white = client.openConnection(new URL("http://white.test/w"));
        assertTrue(white instanceof HttpConnectionImpl);
        white.setRequestMethod("POST");
        white.setDoOutput(true);
        try (OutputStream out = white.getOutputStream()) {
            out.write("note=hi".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, white.getResponseCode());
        // Method and body pass through HttpConnectionImpl to the server unchanged.
        assertEquals("POST http://white.test/w note=hi", read(white));

        HttpURLConnection other = client.openConnection(new URL("http://other.test/d"));
        assertFalse(other instanceof HttpConnectionImpl);
        assertEquals("GET http://other.test/d", read(other));
        // The same host with an explicit port does not count as listed.
        assertFalse(client.openConnection(new URL("http://white.test:8080/d")) instanceof HttpConnectionImpl);
    }

    @Test
    public void systemProxyGivesTheSystemConnectionEvenForWhiteListedUrls() throws Exception {
        // With the platform selector restored, only the system properties point at the loopback
        // server.
        ProxySelector.setDefault(platformSelector);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The client reads the proxy properties only when told to, so each change is followed by
        // updateSystemProxy.
        client.updateSystemProxy();

        HttpURLConnection con = client.openConnection(new URL("http://white.test/p"));
        assertFalse(con instanceof HttpConnectionImpl);
        assertEquals("GET http://white.test/p", read(con));
        // usingProxy shows the request went through the system proxy.
        assertTrue(con.usingProxy());

        // Without a host the system proxy is off again, and the listed URL gets HttpConnectionImpl
        // once more.
        System.clearProperty("http.proxyHost");
        client.updateSystemProxy();
        assertTrue(client.openConnection(new URL("http://white.test/p")) instanceof HttpConnectionImpl);
    }

    @Test
    public void fiveRequestsWithin20SecondsDegradeUntilTheResetTaskRuns() throws Exception {
        for (int i = 0; i < 5; i++) {
            assertTrue(client.openConnection(new URL("http://white.test/" + i)) instanceof HttpConnectionImpl);
            Thread.sleep(2); // equal millisecond timestamps count once
        }
        // The sixth request inside the window finds the client degraded and gets the default
        // connection, which still works.
        HttpURLConnection con = client.openConnection(new URL("http://white.test/burst"));
        assertFalse(con instanceof HttpConnectionImpl);
        assertEquals("GET http://white.test/burst", read(con));
        // Degradation persists for later requests until the reset task runs.
        assertFalse(client.openConnection(new URL("http://white.test/again")) instanceof HttpConnectionImpl);

        new DegradationResetTask(client).run();
        assertFalse(client.isDegraded());
        // The task runs 30 minutes on, when those requests are long out of the 20 s window.
        SpdcConfig.recentRequests.clear();
        assertTrue(client.openConnection(new URL("http://white.test/after")) instanceof HttpConnectionImpl);
    }
}
