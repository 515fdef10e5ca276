/*
 * Turns a picked or taken picture into a new avatar through chained activity results. Camera and
 * gallery results go to ClipImageActivity with photoPath as the output file, and the crop result
 * is decoded into the view and handed to AvatarUploadRunnable on a new thread. putAvatar does the
 * OSS put, reporting to the progress and completion callbacks it is given, and submitAvatar sends
 * avatarTime through the user info API. photoPath and avatarTime are the state these steps share,
 * and only the owner's screen wires the save and submit buttons.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.api.network;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.DisplayOptions;
import com.landedor.live.helper.FileUtils;
import com.landedor.live.ui.ImageSelectDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shows a user's large avatar (extras "url" and "uid"). On one's own avatar it can be changed: a
 * photo from the camera or the gallery is cropped (ClipImageActivity), uploaded to OSS as
 * avatar/<uid> (AvatarUploadRunnable) and its upload time sent as the new avatar time
 * (submitAvatar).
 */
public class EditAvatarActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which launched screen answered; any other code is
     * ignored.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;
    /** The app's own file store, on the API host (its /oss/ path is the bucket "oss"). */
    private static final String OSS_ENDPOINT = "http://apis.host.example";
    /**
     * Bucket name passed with each put; the object key is built per user.
     */
    private static final String OSS_BUCKET = "oss";

    ImageSelectDialog dialog;
    Uri imageUri;
    /** Where the camera writes and the crop is saved; the file uploaded. */
    String photoPath;
    int userId;
    /** The upload time in milliseconds once the avatar is uploaded. */
    String avatarTime;
    private ImageView avatarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_avatar);
        // A missing uid extra reads as 0, which matches the owner check only for a user whose uid
        // is 0.
        userId = getIntent().getIntExtra("uid", 0);
        // Uses the external cache when it is available, else the internal cache, e.g.
        // .../cache/avatar.jpg. Every crop writes this same file, so a new crop replaces the last.
        photoPath = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "avatar.jpg").getPath();
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), avatarImage,
                DisplayOptions.getAvatarOptions());
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));

        // Only one's own avatar can be changed.
        if (userId == MyApplication.getInstance().getUser().getUid()) {
            findViewById(R.id.tv_save).setOnClickListener(new SaveClickListener(this));
            findViewById(R.id.bt_submit).setOnClickListener(new SubmitClickListener(this));
        } else {
            findViewById(R.id.tv_save).setVisibility(View.GONE);
            findViewById(R.id.bt_submit).setVisibility(View.GONE);
        }
    }

    void showAvatarDialog() {
        // Created on first use and then reused, so the select listener is set only once.
        if (dialog == null) {
            dialog = new ImageSelectDialog(this);
            dialog.setSelectListener(new AvatarDialogListener(this));
        }
        dialog.show();
    }

    void captureFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks a picture from the gallery.
     */
    void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * A taken or picked picture goes to the crop screen, which saves its square to photoPath; the
     * cropped picture is shown and uploaded on a worker thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so backing out of any step leaves the current
        // avatar.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera result gives no path, so the crop starts on photoPath, the same file
                // it saves to.
                startCrop(photoPath);
                break;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    // The content URI is turned into a file path by FileUtils.getPath, since the
                    // crop screen decodes from a path.
                    startCrop(FileUtils.getPath(this, data.getData()));
                }
                break;
            case REQUEST_CROP:
                // Replaces photoPath with the path the crop screen returns, the file the upload
                // reads.
                photoPath = data.getStringExtra("crop_image");
                avatarImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                // A new thread for each crop result, so two quick crops start two uploads.
                new Thread(new AvatarUploadRunnable(this)).start();
                break;
            default:
                break;
        }
    }

    private void startCrop(String path) {
        startActivityForResult(new Intent(this, ClipImageActivity.class)
                .putExtra("path", path).putExtra("output", photoPath), REQUEST_CROP);
    }

    /**
     * Puts the file at path to OSS as the avatar of uid; progress and the result go to
     * AvatarProgressCallback and AvatarUploadCallback.
     */
    final void uploadAvatar(String path, String uid) throws IOException {
        putAvatar(this, path, uid, new AvatarProgressCallback(this), new AvatarUploadCallback(this));
    }

    /**
     * Puts the file at path to OSS as the avatar of uid (object key avatar/uid); the registration
     * screen uploads its avatar through it too.
     */
    static void putAvatar(Context context, String path, String uid, OSSProgressCallback progress,
                          OSSCompletedCallback completed) throws IOException {
        // Fails before any network work when path is not a regular file, e.g. when a crop never
        // wrote its output.
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        // Builds a new client on every call, on the endpoint after network.mapUrl, and uses the
        // application context rather than the caller's.
        OSS oss = new OSSClient(context.getApplicationContext(), network.mapUrl(OSS_ENDPOINT),
                new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET"));
        // E.g. uid "1024" gives the object key avatar/1024, so each upload overwrites that user's
        // previous avatar object.
        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, "avatar/" + uid, path);
        put.setProgressCallback(progress);
        // Returns without waiting; the outcome reaches completed later.
        oss.asyncPutObject(put, completed);
    }

    /**
     * Sends avatarTime as the user's new avatar time (AvatarUpdateCallback).
     */
    final void submitAvatar() {
        LiveApi.getInstance().setUserInfo(this, null, null, avatarTime, null, new AvatarUpdateCallback(this, this));
    }
}
