/*
 * Passed by ShareHelper.reportShare to LiveApi.shareLive; the context goes to ApiCallback's
 * constructor, and a successful answer changes nothing.
 */
package com.landedor.live.helper;

import android.content.Context;

import com.landedor.live.api.ApiCallback;

/**
 * The share report's answer carries nothing to show; failures get the ApiCallback defaults.
 */
class ShareReportCallback extends ApiCallback<Void> {
    final ShareHelper helper;

    ShareReportCallback(ShareHelper helper, Context context) {
        super(context);
        this.helper = helper;
    }

    @Override
    public void onSuccess(Void data) {
    }
}
