/*
 * Handles the image select dialog on the edit avatar screen. The camera and gallery choices each
 * require external storage to be mounted; only then do they dismiss the activity's dialog and call
 * captureFromCamera or pickFromGallery. Cancel does nothing.
 */
package com.landedor.live.activity;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.landedor.live.ui.ImageSelectDialog;

import java.io.File;

class AvatarDialogListener implements ImageSelectDialog.SelectListener {

    final EditAvatarActivity activity;

    AvatarDialogListener(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureSelected(View v) {
        // imageUri is built from photoPath before the storage check, so it is set even when the
        // camera is then not started.
        activity.imageUri = Uri.fromFile(new File(activity.photoPath));
        if (Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED)) {

            activity.dialog.dismiss();
            activity.captureFromCamera();

        }
    }

    @Override
    public void onImageSelected(View v) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.dialog.dismiss();
            // The gallery choice goes through pickFromGallery.
            activity.pickFromGallery();

        }
    }

    @Override
    public void onCancelSelected(View v) {
        //"取消"
    }
}
