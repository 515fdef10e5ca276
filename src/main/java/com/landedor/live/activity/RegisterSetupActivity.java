/*
 * Runs the screen after code verification in two steps on one layout. Step 1's button sends the
 * password to resetPassword or phoneRegister behind a shared loading dialog. The reset callback
 * leaves for MainActivity, while the register callback calls runStep(2). In step 2, a camera or
 * gallery result reaches onActivityResult, which puts the image at avatarPath and starts the
 * upload on a new thread. The done button then sends the nickname with avatarTime.
 * showLoadingDialog and dismissLoadingDialog share one lazily created dialog, which callbacks
 * close on every path.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.dialog.LoadingDialog;
import com.landedor.live.ui.ImageSelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The second part of registering (and of resetting a password, extra isForgot): step 1 sets the
 * password with the phone and the checked code (extras phone, authNum); step 2, after a
 * registration, sets the avatar and the nickname.
 */
public class RegisterSetupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private String phone;
    private String authNum;
    private boolean isForgot;

    private TextView titleText;
    private View passwordLayout;
    private View profileLayout;
    private EditText passwordEdit;
    private EditText nicknameEdit;
    private ImageView avatarImage;
    /**
     * These are package-visible, unlike the views above, so the listener and callback classes of
     * this package can reach them.
     */
    TextView nicknameTips;
    ImageSelectDialog avatarPicker;
    /**
     * Where the camera writes, and the gallery choice is copied to, before the upload.
     */
    String avatarPath;
    /**
     * The upload time in milliseconds once the avatar is uploaded; sent as setUserInfo's avatartime.
     */
    String avatarTime;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_setup);
        phone = getIntent().getStringExtra("phone");
        authNum = getIntent().getStringExtra("authNum");
        isForgot = getIntent().getBooleanExtra("isForgot", false);

        titleText = (TextView) findViewById(R.id.tv_title);
        passwordLayout = findViewById(R.id.setup_password_layout);
        profileLayout = findViewById(R.id.setup_profile_layout);
        passwordEdit = (EditText) findViewById(R.id.setup_password_edit);
        nicknameEdit = (EditText) findViewById(R.id.setup_nickname_edit);
        avatarImage = (ImageView) findViewById(R.id.setup_avatar);
        nicknameTips = (TextView) findViewById(R.id.setup_nickname_tips);

        avatarPicker = new ImageSelectDialog(this);
        avatarPicker.setSelectListener(new AvatarPickerListener(this));
        // Prefers the external cache directory and falls back to the internal one when it is
        // unavailable. Every camera shot and gallery pick overwrites the same avatar.jpg.
        avatarPath = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "avatar.jpg").getPath();

        findViewById(R.id.setup_password_next).setOnClickListener(this);
        findViewById(R.id.setup_profile_done).setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // The screen always opens on step 1; the step is not kept in saved state.
        runStep(1);
    }

    /**
     * Shows step 1 (password) or step 2 (avatar and nickname).
     */
    final void runStep(int step) {
        // Only 1 and 2 show a layout; any other value hides both and gets the profile title.
        passwordLayout.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        profileLayout.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        if (step == 1) {
            titleText.setText(isForgot ? R.string.forget_password_val : R.string.register_title);
        } else {
            titleText.setText(R.string.register_setup_profile);
        }
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_password_next:
                String password = passwordEdit.getText().toString();
                // Only emptiness is checked before sending.
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Opened before the request; both request callbacks close it.
                showLoadingDialog();
                if (isForgot) {
                    LiveApi.getInstance().resetPassword(this, phone, authNum, password, new ResetPasswordCallback(this, this));
                } else {
                    LiveApi.getInstance().phoneRegister(this, phone, authNum, password, new PhoneRegisterCallback(this, this));
                }
                break;
            case R.id.setup_avatar:
                avatarPicker.show();
                break;
            case R.id.setup_profile_done:
                String nickname = nicknameEdit.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                nicknameTips.setVisibility(View.GONE);
                showLoadingDialog();
                // avatarTime is still null here when no upload has set it.
                LiveApi.getInstance().setUserInfo(this, nickname, null, avatarTime, null, new UpdateUserCallback(this, this));
                break;
            default:
                break;
        }
    }

    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to avatarPath, which is why the camera branch of
        // onActivityResult never reads the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarPath)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * A taken or picked picture becomes the avatar shown here and is uploaded at once; the upload
     * callbacks close the loading dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot leaves the preview and the dialog untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            if (data == null || data.getData() == null) {
                return;
            }
            try {
                // Copying the choice to avatarPath lets both sources upload from the same file.
                copyToAvatarPath(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // decodeFile returns null when the file cannot be decoded, which leaves the preview empty.
        avatarImage.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
        showLoadingDialog();
        // The upload runs on a new thread rather than on the main one.
        new Thread(new UploadRunnable(this)).start();
    }

    private void copyToAvatarPath(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream may return null. That case is treated as a missing file, so the caller
        // shows the read-error toast.
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opening the output truncates any earlier avatar file.
        OutputStream out = new FileOutputStream(avatarPath);
        try {
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4 KB at a time until read reports the end of the stream with -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Puts the file at path to OSS as the avatar of uid (EditAvatarActivity.putAvatar); progress
     * and the result go to UploadProgressCallback and UploadCompletedCallback.
     */
    final void uploadAvatar(String path, String uid) throws IOException {
        EditAvatarActivity.putAvatar(this, path, uid, new UploadProgressCallback(this), new UploadCompletedCallback(this));
    }

    private void showLoadingDialog() {
        // Created on first use and reused until dismissLoadingDialog clears it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A second call while the dialog is showing does nothing, so requests in a row do not
        // stack dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage("请稍候...");
            // Back can close the dialog while a request is still running. The later callback's
            // dismiss then finds it closed or null.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Nulled so that the next show builds a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog so that none outlives the activity's window.
        dismissLoadingDialog();
    }
}
