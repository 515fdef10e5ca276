/*
 * Calls uploadAvatar with the activity's photoPath and userId as a decimal string, and prints the
 * stack trace if IOException is thrown; the caller chooses the thread.
 */
package com.landedor.live.activity;

import java.io.IOException;

class AvatarUploadRunnable implements Runnable {

    final EditAvatarActivity activity;

    AvatarUploadRunnable(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.uploadAvatar(activity.photoPath, activity.userId + "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
