/*
 * Handles every link loaded in the in-app web view. Links with the app's own scheme open native
 * screens, and other links load in the same view. Only pages on the app's domain get the
 * activity's headers and synced cookies. After each page finishes, its markup is passed to a
 * script object.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import utils.Logger;

/**
 * WebView 客户端
 * 主要用来拦截url，进行判断
 */
class WebLinkClient extends WebViewClient {

    final WebViewActivity activity;

    WebLinkClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading--------" + url);

        // The text after the scheme prefix picks the screen: personal, live or buycoin. Any other
        // path opens nothing, but it still counts as handled.
        if (url.startsWith("app://live.example/")) {
            String temp = url.substring("app://live.example/".length());
            if (temp.startsWith("personal")) {
                // The uid is the text after the first '=', up to the next '&'. For example,
                // "personal?uid=42" and "personal?uid=42&from=banner" give 42.
                String[] temps = temp.split("=");
                int uid = Integer.parseInt(temps[1].split("&")[0]);
                Intent intent = new Intent(this.activity, MemberInfoActivity.class);
                intent.putExtra("uid", uid);
                this.activity.startActivityWithAnim(intent);
            } else if (temp.startsWith("live")) {
                // The live id is the first query value and oid is the second; for example,
                // live?id=7&oid=abc gives 7 and abc.
                String liveId = temp.split("&")[0].split("=")[1];
                String oid = temp.split("&")[1].split("=")[1];
                VideoPlayerActivity.openFromNotification(this.activity, Integer.parseInt(liveId), oid);
            } else if (temp.startsWith("buycoin")) {
                Intent intent = new Intent(this.activity, MyCoinActivity.class);
                this.activity.startActivityWithAnim(intent);
            }
        } else {
            this.activity.url = url;
            // Headers and cookies are sent only to the app's domain, so other hosts receive
            // neither. Those hosts still load, but plainly.
            if (isAppHost(url)) {
                WebViewActivity.syncCookies(this.activity, url);
                view.loadUrl(url, this.activity.headers);
            } else {
                view.loadUrl(url);
            }
        }
        // Returning true tells the WebView that the link was handled here, so it does not load the
        // url itself.
        return true;
    }

    private static boolean isAppHost(String url) {
        // A url with no host returns false. Lowercasing with Locale.ROOT makes the match
        // case-insensitive whatever the device language.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        // An exact match or a dot-prefixed suffix is needed, so a host that only ends with the
        // same letters, with no dot before them, does not match.
        return host.equals("live.example") || host.endsWith(".live.example");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script passes the inner markup of the html element, wrapped in head tags, to
        // showSource on window.local_obj. That object must be registered as a JavaScript interface
        // for the call to reach app code.
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }
}
