/*
 * Wraps the caller's optional listener; ShareHelper builds one per share, carrying the activity
 * and liveid that the report needs.
 */
package com.landedor.live.helper;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Reports a finished share to the server, then passes every outcome on to the caller's listener.
 */
class ShareReportListener implements UMShareListener {
    final ShareHelper helper;
    final Activity activity;
    final String liveid;
    final UMShareListener next;

    ShareReportListener(ShareHelper helper, Activity activity, String liveid, UMShareListener next) {
        this.helper = helper;
        this.activity = activity;
        this.liveid = liveid;
        this.next = next;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The server report goes out before the caller hears of success, and only on success:
        // errors and cancels are passed on without a report.
        helper.reportShare(activity, liveid, platform);
        // next is null when the share came through ShareHelper.share.
        if (next != null) {
            next.onResult(platform);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (next != null) {
            next.onError(platform, t);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (next != null) {
            next.onCancel(platform);
        }
    }
}
