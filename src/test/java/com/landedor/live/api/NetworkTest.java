/*
 * Each test issues a LiveApi request with an anonymous ApiCallback that appends what it receives
 * to a list, then waits for the FINISH marker added by onFinish and compares the whole list, so
 * both values and their order are checked. Requests go to the server TestSupport starts, and
 * accounts come from TestSupport.Peer. One test points live.api.url at a port with no listener to
 * force a transport error; another clears the in-memory login to show that only the saved session
 * cookie identifies the user.
 */
package com.landedor.live.api;

import static com.landedor.live.TestSupport.server;
import static com.landedor.live.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonParser;
import com.landedor.live.TestSupport;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.Coin;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.session.UserSession;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The data layer under every screen: LiveApi calls through api/network to the stand-in server. The
 * callback's type argument decides what onSuccess gets, the server's text reaches onFailure, a
 * transport error reaches onErrorResponse, onFinish follows each outcome, and the session cookie
 * is saved with the login and restored on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Appended by onFinish; since onFinish follows every outcome, each list ends with it.
     */
    private static final String FINISH = "finish";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for onFinish; returns what the callback got, in order. */
    private static List<Object> finished(List<Object> got) {
        // Returns as soon as FINISH appears, or fails at waitFor's limit.
        waitFor(() -> got.contains(FINISH));
        return got;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void dataIsParsedToTheCallbacksTypeThenOnFinish() throws Exception {
        // Registered over HTTP so the nickname is on the server before the app asks for it.
        TestSupport.Peer peer = TestSupport.Peer.register("13977000101", "Parsed101");

        List<Object> user = new ArrayList<>();
        // Reading the nested nickname shows the data was mapped into a MemberEntity, not merely
        // received.
        LiveApi.getInstance().getUserInfo(app, peer.uid, new ApiCallback<MemberEntity>(app) {
            public void onSuccess(MemberEntity m) { user.add(m.getUserinfo().getNickname()); }
            public void onFinish() { user.add(FINISH); }
        });
        assertEquals(List.of("Parsed101", FINISH), finished(user));

        List<Object> coins = new ArrayList<>();
        LiveApi.getInstance().getCoinBuyList(app, new ApiCallback<List<Coin>>(app) {
            public void onSuccess(List<Coin> list) {
                // Elements are taken as Object and checked with instanceof because erasure would
                // let a List<Coin> hold other objects without a cast error; any such element, or a
                // package with no coins, adds false.
                for (Object c : list) coins.add(c instanceof Coin && ((Coin) c).getCoinnum() > 0);
            }
            public void onFinish() { coins.add(FINISH); }
        });
        finished(coins);
        // FINISH is one entry, so more than one means at least one package arrived.
        assertTrue(coins.size() > 1);
        assertFalse(coins.contains(false));

        // A raw callback gets data as JSON text.
        List<Object> raw = new ArrayList<>();
        LiveApi.getInstance().getVerifyCode(app, "13977000102", new ApiCallback(app) {
            public void onSuccess(Object data) { raw.add(data); }
            public void onFinish() { raw.add(FINISH); }
        });
        finished(raw);
        // The phone number comes back inside the data, so parsing the text and reading phonenumber
        // shows the server's JSON was passed through as a string.
        assertEquals("13977000102",
                JsonParser.parseString((String) raw.get(0)).getAsJsonObject().get("phonenumber").getAsString());
        assertEquals(FINISH, raw.get(1));
    }

    @Test
    public void serverRefusalReachesOnFailureAndTransportErrorOnErrorResponse() throws Exception {
        // Points live.api.url at the running server before the app sends the login.
        server();
        List<Object> refused = new ArrayList<>();
        // This phone is not registered in these tests, so the server refuses and onSuccess must
        // not run.
        LiveApi.getInstance().login(app, "13977000199", "wrong", new ApiCallback<TutuUsers>(app) {
            public void onSuccess(TutuUsers u) { refused.add(u); }
            public void onFailure(int code, Header[] h, String text, Throwable t) { refused.add(text); }
            public void onFinish() { refused.add(FINISH); }
        });
        assertEquals(List.of("Wrong account name or password.", FINISH), finished(refused));

        int closedPort;
        // Binding port 0 gets a free port; closing the socket at the end of the try leaves it with
        // no listener, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("live.api.url", "http://127.0.0.1:" + closedPort);
        List<Object> lost = new ArrayList<>();
        try {
            LiveApi.getInstance().getCoinBuyList(app, new ApiCallback<List<Coin>>(app) {
                public void onSuccess(List<Coin> list) { lost.add(list); }
                public void onErrorResponse(VolleyError e) { lost.add(e); }
                public void onFinish() { lost.add(FINISH); }
            });
            finished(lost);
        } finally {
            // In finally so live.api.url is restored even if the wait times out, keeping later
            // tests on the real server.
            server();
        }
        // Two entries only: the VolleyError, then FINISH, with no onSuccess.
        assertEquals(2, lost.size());
        assertTrue(lost.get(0) instanceof VolleyError);
        assertEquals(FINISH, lost.get(1));
    }

    @Test
    public void sessionCookieSavedWithTheLoginIsRestoredOnTheNextStart() throws Exception {
        TestSupport.Peer peer = TestSupport.Peer.register("13977000301", "Session301");
        // Logs in through the login screen so the app itself stores the cookie the server sets.
        TestSupport.login(peer.phone, "secret1");
        waitFor(() -> MyApplication.getInstance().isLoggedIn());
        List<String> saved = Volley.getCookie();
        // The list is the failure message, so the stored cookies are shown when LIVESESSION is
        // missing.
        assertTrue(saved.toString(), saved.toString().contains("LIVESESSION="));

        // A new start: nothing of the session is left in memory.
        MyApplication.getInstance().setLoggedIn(false);
        MyApplication.getInstance().setUser(null);
        // Clears Volley's cookies so the next request carries no session until restoreLogin puts
        // one back.
        Volley.setCookie(null);
        // getPushOption sends no user id: only the session cookie names the user.
        List<Object> before = new ArrayList<>();
        LiveApi.getInstance().getPushOption(app, new ApiCallback<String>(app) {
            public void onSuccess(String data) { before.add(data); }
            public void onFailure(int code, Header[] h, String text, Throwable t) { before.add(text); }
            public void onFinish() { before.add(FINISH); }
        });
        // Without a cookie the server cannot tell who asks and refuses with this text.
        assertEquals(List.of("Please log in first.", FINISH), finished(before));

        // restoreLogin must report success, put back exactly the cookies saved at login and set
        // the user with the peer's uid.
        assertTrue(UserSession.getInstance().restoreLogin(app));
        assertEquals(saved, Volley.getCookie());
        assertEquals(peer.uid, MyApplication.getInstance().getUser().getUid());
        List<Object> after = new ArrayList<>();
        LiveApi.getInstance().getPushOption(app, new ApiCallback<String>(app) {
            public void onSuccess(String data) { after.add(data); }
            public void onFailure(int code, Header[] h, String text, Throwable t) { after.add(text); }
            public void onFinish() { after.add(FINISH); }
        });
        // A String-typed callback receives data as raw JSON text, here the stored push option
        // object.
        assertEquals(List.of("{\"push\":1}", FINISH), finished(after));
    }
}
