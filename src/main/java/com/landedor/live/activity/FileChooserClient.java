/*
 * Bridges page file inputs and page titles to WebViewActivity. Both file-input entry points end in
 * openFileChooser, which parks a single-Uri callback in activity.filePathCallback for the
 * activity's result handler and starts the picker. Titles go straight to activity.titleText.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the web page: a file input opens the system file picker (its result comes back
 * to WebViewActivity.onActivityResult as request 1), and the page title becomes the screen title.
 */
class FileChooserClient extends WebChromeClient {

    final WebViewActivity activity;

    FileChooserClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the page's callback for the picked file and opens the picker for the accepted type,
     * any type when none is given.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A later request replaces this field, so only the most recent callback is kept.
        activity.filePathCallback = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null or empty acceptType means any type; onShowFileChooser always passes null.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    /**
     * The file input of newer WebViews: the picked file is handed over as a one-item array.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // fileChooserParams is not read, so the page's accept types and capture hints are not
        // applied.
        openFileChooser(new FileChooserArrayCallback(filePathCallback), null, null);
        // Returning true tells the WebView that this client will deliver the result through the
        // callback.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleText.setText(title);
    }
}
