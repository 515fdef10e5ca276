/*
 * Drives the welcome screen through message codes. Code 0 checks for a first launch; -2 ensures
 * login; -1 picks the next screen by login state. Codes 1 and 2 open login or main and then close
 * the welcome screen. Each step chains to the next by sending a code back through the activity's
 * delayHandler.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.landedor.live.application.MyApplication;

class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -2:
                activity.ensureLogin();
                activity.delayHandler.sendEmptyMessage(-1);
                break;
            case -1:
                if (MyApplication.getInstance().isLoggedIn()) {
                    activity.delayHandler.sendEmptyMessageDelayed(2, 500);
                } else {
                    activity.delayHandler.sendEmptyMessageDelayed(1, 500);
                }
                break;
            case 0:
                // Here getClass() is this handler's class, so the preferences file is named after
                // the handler rather than the activity.
                activity.prefs = activity.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
                // 是否第一次进入
                if (activity.prefs.getBoolean("isFirst", true)) {
                    // isFirst defaults to true, so a missing key counts as a first launch.
                    activity.showGuidePages();
                    // 500ms后，通知handler进行页面跳转
                    activity.delayHandler.sendEmptyMessageDelayed(3, 500);
                } else {
                    // On a later launch, the login-state check runs at once.
                    activity.delayHandler.sendEmptyMessageDelayed(-1, 0);
                }
                break;
            case 1:
                activity.nextIntent = new Intent(activity, LoginActivity.class);
                activity.startActivityWithAnim(activity.nextIntent);
                // Finishing keeps back navigation from returning to the welcome screen, and code 2
                // does the same.
                activity.finish();
                break;
            case 2:
                activity.nextIntent = new Intent(activity, MainActivity.class);
                activity.startActivityWithAnim(activity.nextIntent);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
