/*
 * Bottom-anchored confirm dialog with a hint line and cancel and confirm buttons. Callers set the
 * hint, params and listener before the dialog is first shown, because onCreate reads the hint only
 * once, when the layout is built. Confirm hands the stored params to onConfirm. The cancel button,
 * a tap outside and cancel() itself reach onCancel, and both buttons then dismiss the dialog.
 */
package com.landedor.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.landedor.live.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final Context context;

    private TextView hintView;
    private TextView cancelView;
    private TextView confirmView;
    private ConfirmListener listener = null;
    private String hintText = null;
    private Object[] params = null;

    public ConfirmDialog(final Context context) {
        super(context, R.style.live_user_info_dialog_confirm);
        // Tapping outside goes through cancel(), which the override below turns into an onCancel
        // callback.
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public void setParams(Object... params){
        this.params = params;
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    public void setHint(String hint){
        this.hintText = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_user_info_confirm);
        // The window spans the full width, and its height follows the layout's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintView = (TextView) findViewById(R.id.tv_hint);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // With a null or empty hint, the layout's own text stays.
        if(!TextUtils.isEmpty(hintText)){
            hintView.setText(hintText);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if(listener != null){
            listener.onCancel();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.tv_confirm:
            if (listener != null) {
                listener.onConfirm(params);
            }
            break;

        case R.id.tv_cancel:
            if (listener != null) {
                listener.onCancel();
            }
            break;
        }
        // This runs after either button. dismiss() does not go through cancel(), so the cancel
        // button reports onCancel exactly once.
        dismiss();
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Gravity and the slide animation are applied on every show, before super.show() makes the
        // window visible.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        super.show();
    }


    /**
     * onConfirm receives the array given to setParams, or null if setParams was never called.
     */
    public interface ConfirmListener {

        /**
         * to confirm user action
         */
        void onConfirm(Object... params);

        void onCancel();

    }

}
