package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.MyCoinActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.activity.WebViewActivity;
import com.landedor.live.model.JoinRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page opens from the banner with the session cookies and handles app links. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void bannerPageOpensWithCookiesAndAppLinksOpenScreens() throws Exception {
        TestSupport.server();
        Peer friend = Peer.register("13900042001", "Friend42");
        String liveid = HomeData.publish(friend, "Linked show 42");
        Peer.register("13900042002", "Reader42");
        TestSupport.login("13900042002", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        ViewPager banner = (ViewPager) main.findViewById(R.id.home_banner_viewpager);
        // Waits until the banner has an adapter and at least one page view, since clicking needs a
        // child.
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        // Empties the started-intent queue so the web screen followed next is the banner's.
        while (TestSupport.nextStarted() != null) {
        }
        banner.getChildAt(0).performClick();
        WebViewActivity page = TestSupport.follow(WebViewActivity.class);

        String url = page.getIntent().getStringExtra("url");
        WebView web = (WebView) page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // The screen loads exactly the url it was started with.
        assertEquals(url, shadow.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        assertNotNull(cookies);
        // The session cookie must be present for that url; the whole cookie string is the failure
        // message if the cookie is missing.
        assertTrue(cookies, cookies.contains("LIVESESSION="));

        // The title the page reports through the chrome client becomes the screen's title text.
        shadow.getWebChromeClient().onReceivedTitle(web, "Welcome 42");
        assertEquals("Welcome 42", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "app://live.example/personal?uid=" + friend.uid);
        Intent profile = TestSupport.nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.uid, profile.getIntExtra("uid", 0));

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "app://live.example/buycoin");
        assertEquals(MyCoinActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // A live link carries the host uid and the show's id as oid.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "app://live.example/live?uid=" + friend.uid + "&oid=" + liveid);
        Intent[] room = new Intent[1];
        // Opening the room needs a server answer first, so the intent is polled; the array holds
        // it because a lambda can only capture effectively final locals.
        TestSupport.waitFor(() -> (room[0] = TestSupport.nextStarted()) != null);
        assertEquals(VideoPlayerActivity.class.getName(), room[0].getComponent().getClassName());
        assertEquals(liveid, ((JoinRoom) room[0].getSerializableExtra("intent_join_room")).getLiveinfo().getLiveid());

        // A file input opens the picker; the picked file goes back to the page.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        shadow.getWebChromeClient().onShowFileChooser(web, callback, null);
        // The file request must start a chooser for a result, not a plain activity.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // receiveResult hands the chosen file back to the activity as an OK result, which passes
        // its data to the page callback.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/photo42.png")));
        assertEquals("file:///sdcard/photo42.png", picked[0][0].toString());

        // The page's script may call the bridge's showSource; the back view closes the page.
        assertNotNull(shadow.getJavascriptInterface("local_obj").getClass()
                .getMethod("showSource", String.class).getAnnotation(JavascriptInterface.class));
        // The back view finishes the page.
        page.findViewById(R.id.returnview).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * On the web page a volume key is left to the system, a picker that comes back without
     * a file hands the page none, and a profile link with a further parameter opens that profile.
     */
    @Test
    public void volumeKeyEmptyPickerAndLinkParameters() {
        // Opens the page with no login, pointed at the local server's root.
        WebViewActivity page = TestSupport.open(WebViewActivity.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + TestSupport.server().port() + "/"));
        // false means the screen does not consume the volume key, so it goes on to the system.
        org.junit.Assert.assertFalse(page.dispatchKeyEvent(
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));

        WebView web = (WebView) page.findViewById(R.id.webView);
        // Starts from an empty array, not null, so the null check below shows that the callback
        // really ran with null.
        Uri[][] picked = {new Uri[0]};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // An OK result with no data: the page must get null, not an empty array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        org.junit.Assert.assertNull(picked[0]);

        // The extra from parameter is ignored and uid is still read as 42.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://live.example/personal?uid=42&from=banner");
        Intent profile = TestSupport.nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(42, profile.getIntExtra("uid", 0));
    }
}
