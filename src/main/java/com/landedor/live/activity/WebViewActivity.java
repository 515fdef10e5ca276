/*
 * Opens the page named by the "url" extra in a WebView after copying the app's HTTP session
 * cookies into the WebView cookie store. onCreate reads the intent, configures settings and
 * clients, and only then loads the page. Back presses walk the page history first. When the screen
 * was launched from a notification and MainActivity has no instance, leaving the screen opens
 * MainActivity instead of exiting the app. File-chooser results return to the page through
 * filePathCallback in onActivityResult.
 */
package com.landedor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.FileUtils;
import utils.Logger;
import utils.NetworkUtils;
import utils.UserAgentUtils;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * True whenever the intent carries any "intent_from_where" value, whatever that value is.
     */
    private boolean fromNotification = false;
    String url;
    HashMap<String, String> headers;
    /**
     * Answered and then cleared in onActivityResult for request code 1.
     */
    ValueCallback<Uri> filePathCallback;
    TextView titleText;
    private boolean finishOnBack;

    /**
     * When the app session is ready, every cookie held by Volley is written for url with a Domain
     * attribute appended. When it is not ready, all WebView cookies are removed, so the page gets
     * no earlier session.
     */
    public static void syncCookies(Context context, String url) {
        if (MyApplication.getInstance().sessionReady) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            try {
                if (Volley.getCookie() != null) {
                    for (int i = 0; i < Volley.getCookie().size(); i++) {
                        cookieManager.setCookie(url, Volley.getCookie().get(i).toString() + "; Domain=.portal.example" + "; ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_banner_html);
        titleText = (TextView) findViewById(R.id.title_tv);
        webView = (WebView) findViewById(R.id.webView);
        fromNotification = getIntent().getStringExtra("intent_from_where") != null;
        // url must be read before configureWebView, which uses it to decide the user agent.
        url = getIntent().getStringExtra("url");
        findViewById(R.id.returnview).setOnClickListener(this);
        configureWebView();

        loadPage();
    }

    private void loadPage() {
        // A null url leaves the WebView empty.
        if (url != null) {
            syncCookies(this, url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.returnview:
                // From a notification with no live MainActivity, the main screen is started before
                // finishing so the app stays open.
                if (fromNotification && MainActivity.getInstance() == null) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for a back press this method handles itself. Other keys, and a back press
        // with no history and no notification launch, fall through to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (finishOnBack) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (fromNotification && MainActivity.getInstance() == null) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void configureWebView() {
        final WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setAppCacheEnabled(true);
        s.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 gives an 8 MiB application cache.
        s.setAppCacheMaxSize(8 * 1024 * 1024);
        s.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // The custom user agent applies only to URLs containing "live".
        if (url != null && url.contains("live")) {
            s.setUserAgentString(UserAgentUtils.getUserAgent(this, AppConstants.HOST));
        }
        headers = new HashMap<>();
        headers.put("FROM", "mobile");
        headers.put("Referer", "http://stream.example");
        headers.put("User-Agent", UserAgentUtils.getUserAgent(this, AppConstants.HOST));
        // Offline, cached pages are preferred so a page seen before can still appear.
        if (NetworkUtils.isNetworkAvailable(this)) {
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        webView.setWebViewClient(new WebLinkClient(this));

        webView.setWebChromeClient(new FileChooserClient(this));
    }

    /**
     * Exposed to page script under the name "local_obj".
     */
    final class JsBridge {

        /**
         * The page's script hands over its HTML after each load; it is logged.
         */
        @JavascriptInterface
        public void showSource(String html) {
            Logger.debug(html);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && filePathCallback != null) {
            Uri path = null;
            if (data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
                Uri result = data.getData();
                if (result.toString().contains("content://")) {
                    result = Uri.parse("file://" + FileUtils.getPath(this, result));
                }
                path = result;
            }
            filePathCallback.onReceiveValue(path);
            filePathCallback = null;
        }
    }


}
