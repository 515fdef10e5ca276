/*
 * Reads the version info the application holds, compares it with the installed versionName through
 * compareVersions, and shows an update dialog, a toast or nothing. The info is kept in versionInfo
 * because the dialog's UpdateDownloadListener reads the apk address from it when the positive
 * button is pressed.
 */
package com.landedor.live.helper;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.landedor.live.activity.MainActivity;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.InitSysInfo;

/**
 * Compares the server's version info (MyApplication.getVersionInfo) with this app's versionName
 * and offers the new apk.
 */
public class UpdateChecker {

    final MainActivity activity;
    /**
     * Set on every checkUpdate call before any dialog is built, and read later by
     * UpdateDownloadListener.
     */
    InitSysInfo.VersionInfo versionInfo;

    public UpdateChecker(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A nowversion above the app's version opens the update dialog. It is forced (no "later"
     * button, not cancelable) when the app is below forceupdateversion or autoupdate is 1. Without
     * an update, showLatest says the app is up to date; otherwise nothing is shown.
     */
    public void checkUpdate(boolean showLatest) {
        versionInfo = MyApplication.getInstance().getVersionInfo();
        // Without info nothing is shown, not even with showLatest.
        if (versionInfo == null) {
            return;
        }
        // An empty current version compares as the lowest, so any nowversion with a part above 0
        // offers the update.
        String current = currentVersion();
        if (compareVersions(current, versionInfo.getNowversion()) < 0) {
            // With forceupdateversion null, compareVersions("1.0", null) returns 1, so only
            // autoupdate can force the dialog.
            boolean force = versionInfo.getAutoupdate() == 1
                    || compareVersions(current, versionInfo.getForceupdateversion()) < 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + versionInfo.getNowversion())
                    .setMessage(versionInfo.getVertiondesc())
                    .setPositiveButton("立即更新", new UpdateDownloadListener(this))
                    .setCancelable(!force);
            if (!force) {
                builder.setNegativeButton("以后再说", null);
            }
            builder.show();
        } else if (showLatest) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The manifest's versionName, or "" when it has none.
     */
    private String currentVersion() {
        try {
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing or non-numeric
     * part counts as 0, so null or "" is the lowest version.
     */
    static int compareVersions(String a, String b) {
        // "1.10" splits into ["1", "10"]; the loop runs to the longer array, so "2" equals "2.0"
        // because the missing part counts as 0.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? versionPart(pa[i]) : 0;
            long y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        try {
            // "" and "2a" both end up here as 0, so "1.2a" equals "1.0".
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
