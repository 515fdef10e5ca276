/*
 * Routes the register setup screen's image select dialog. When external storage is mounted, the
 * camera or gallery choice dismisses avatarPicker and calls launchCamera or launchGallery. With
 * storage unmounted, both choices do nothing and the dialog stays open; cancel is ignored.
 */
package com.landedor.live.activity;

import android.os.Environment;
import android.view.View;

import com.landedor.live.ui.ImageSelectDialog;

class AvatarPickerListener implements ImageSelectDialog.SelectListener {

    final RegisterSetupActivity activity;

    AvatarPickerListener(RegisterSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureSelected(View v) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.avatarPicker.dismiss();
            activity.launchCamera();
        }
    }

    @Override
    public void onImageSelected(View v) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.avatarPicker.dismiss();
            activity.launchGallery();
        }
    }

    @Override
    public void onCancelSelected(View v) {
        //"取消"
    }
}
