/*
 * Shows a progress dialog built from the dialog_progress layout in the alert_dialog style; the
 * constructor binds the text view, so setMessage can be called at any time after construction.
 */
package com.landedor.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.landedor.live.R;

/**
 * 加载进度对话框
 * 
 * 
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.alert_dialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_progress);
		messageView = (TextView) findViewById(R.id.text);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

}
