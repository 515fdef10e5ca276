/*
 * Adapts the single-Uri callback that FileChooserClient.openFileChooser stores to the Uri-array
 * callback that onShowFileChooser receives from the WebView.
 */
package com.landedor.live.activity;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Hands the one file the picker returned (or null when none) to a WebView callback that takes an
 * array.
 */
class FileChooserArrayCallback implements ValueCallback<Uri> {

    final ValueCallback<Uri[]> callback;

    FileChooserArrayCallback(ValueCallback<Uri[]> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Uri uri) {
        // Null is passed on as null, not as an empty array.
        callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
    }
}
