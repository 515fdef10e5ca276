/*
 * Click handler for the update dialog's positive button; it takes the activity, and the
 * versionInfo stored by the checkUpdate call that built the dialog, from the checker.
 */
package com.landedor.live.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "立即更新" opens the apk download address in the browser.
 */
class UpdateDownloadListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;

    UpdateDownloadListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checker.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checker.versionInfo.getApkdownurl())));
    }
}
