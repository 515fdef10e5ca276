/*
 * Dialog anchored to the bottom of the screen with three choices from layout_select_img; it passes
 * the tapped one to a SelectListener. The constructor builds the views and sizes the window to the
 * screen width. show re-applies bottom gravity and the slide animation on every call. A tap first
 * dismisses the dialog and then calls the listener method that matches the view id.
 */
package com.landedor.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landedor.live.R;

import utils.ScreenUtils;

public class ImageSelectDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView picturesButton, imageButton, cancelButton;
    private Context context;
    /**
     * Optional; while it is null, a tap only dismisses the dialog.
     */
    private ImageSelectDialog.SelectListener listener;

    public interface SelectListener {
        void onPictureSelected(View view);

        void onImageSelected(View view);

        void onCancelSelected(View view);
    }

    public ImageSelectDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        setContentView(mInflater.inflate(R.layout.layout_select_img, null));
        cancelButton = (TextView) findViewById(R.id.select_cancle);
        imageButton = (TextView) findViewById(R.id.select_img);
        picturesButton = (TextView) findViewById(R.id.select_picture);
        cancelButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        picturesButton.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both branches give the window the full screen width, in portrait and in landscape alike.
        int screenWidth = ScreenUtils.getInstance(context).getScreenWidth();
        if (screenWidth > ScreenUtils.getInstance(context).getScreenHeight()) {
            lp.width = screenWidth;// 屏幕宽度
        } else {
            lp.width = screenWidth;// 屏幕宽度
        }
        // The changed attributes must be written back to the window, or the new width has no
        // effect.
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so anything the listener opens appears after this
        // dialog is gone.
        this.dismiss();
        if (listener != null) {
            switch (v.getId()) {
                case R.id.select_picture:
                    listener.onPictureSelected(v);
                    break;
                case R.id.select_img:
                    listener.onImageSelected(v);
                    break;
                case R.id.select_cancle:
                    listener.onCancelSelected(v);
                    break;
            }
        }
    }

    /**
     * The listener is read at each click, so it can be set before or after show.
     */
    public void setSelectListener(ImageSelectDialog.SelectListener listener) {
        this.listener = listener;
    }

}
