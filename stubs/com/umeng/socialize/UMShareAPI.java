package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's entry (com.umeng.socialize.UMShareAPI). The stand-in share clients
 * count as installed for every platform. Shares finish in-process (ShareAction) and start no
 * activity, so no activity result belongs to them.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true here; Umeng share checks that the platform's client is installed.
        return true;
    }

    /** No share waits for an activity result; the result is ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
