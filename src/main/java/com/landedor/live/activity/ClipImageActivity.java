/*
 * The crop screen is driven by intent extras. onCreate decodes the source picture into the zooming
 * view and arms a timer that hides the hint. The use button shows a progress dialog and posts
 * ClipImageSaveRunnable to the view, and saveBitmap and dismissProgress are the helpers left for
 * it. outputFile holds the target path from the start.
 */
package com.landedor.live.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.landedor.live.R;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.dialog.LoadingDialog;
import com.landedor.live.view.ClipZoomImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "path" extra to a square: the user moves and zooms it under the clip
 * box, then the square is saved as JPEG to the "output" extra and returned as "crop_image" with
 * RESULT_OK (ClipImageSaveRunnable). A hint shows for the first seconds.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay before ClipImageHideRunnable runs: 3000 ms, i.e. 3 seconds.
     */
    private static final long HINT_MS = 3000;

    View hintView;
    ClipZoomImageView cropView;
    String outputFile;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        hintView = findViewById(R.id.tv_hint);
        cropView = (ClipZoomImageView) findViewById(R.id.iv_clip);
        outputFile = getIntent().getStringExtra("output");
        // decodeFile gives null for a missing or undecodable file, and the view then receives that
        // null.
        cropView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.bt_use).setOnClickListener(this);
        hintView.postDelayed(new ClipImageHideRunnable(this), HINT_MS);
    }

    /**
     * Close leaves without a result; use shows the progress dialog and saves once it is drawn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.bt_use:
                progressDialog = new LoadingDialog(this);
                progressDialog.setMessage(getString(R.string.clip_saving));
                progressDialog.show();
                cropView.post(new ClipImageSaveRunnable(this));
                break;
            default:
                break;
        }
    }

    /**
     * Writes a JPEG at quality 90 to path, replacing any file there. The finally block closes the
     * stream even when compress throws. An open or close failure is only printed, so callers get
     * no sign of it.
     */
    void saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void dismissProgress() {
        // Guarded so that a call before use was tapped, or after the dialog has closed, does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
