/*
 * Uploads the register screen's avatarPath under the current user's uid, and prints the stack
 * trace if IOException is thrown.
 */
package com.landedor.live.activity;

import com.landedor.live.application.MyApplication;

import java.io.IOException;

class UploadRunnable implements Runnable {

    final RegisterSetupActivity activity;

    UploadRunnable(RegisterSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // getUser must be non-null when this runs, or the uid lookup throws
            // NullPointerException.
            activity.uploadAvatar(activity.avatarPath, MyApplication.getInstance().getUser().getUid() + "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
