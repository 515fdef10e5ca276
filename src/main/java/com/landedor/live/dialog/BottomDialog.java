/*
 * Shows a dialog pinned to one edge of the screen, the bottom by default, spanning the screen
 * width and using a slide animation. showWithTitle fills it with a titled layout whose submit and
 * cancel buttons report to an optional BottomDialogListener. Any click routed to onClick also
 * dismisses the dialog.
 */
package com.landedor.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.TutuUsers;

public class BottomDialog extends Dialog implements View.OnClickListener {

	private BottomDialogListener listener;
	private TutuUsers user;

	public BottomDialog(Context context) {
		this(context, Gravity.BOTTOM);
	}

	public BottomDialog(Context context, int gravity) {
		super(context, R.style.bottom_dialog);
		Window window = getWindow();
		window.setGravity(gravity);
		window.setWindowAnimations(R.style.DialogBottomAnim);// 设置窗口弹出动画
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void setContentView(View view) {
		WindowManager.LayoutParams attrib = getWindow().getAttributes();
		attrib.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// getScreenWidth is -1 until a BaseActivity has been created, and -1 equals
		// LayoutParams.MATCH_PARENT, so the dialog still spans the full width in that case.
		attrib.width = BaseActivity.getScreenWidth();
		getWindow().setAttributes(attrib);
		super.setContentView(view, attrib);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_tv_submit:
			if (listener != null) {
				if (user != null) {
					listener.onSubmit(user);
				} else {
					listener.onSubmitWithoutUser();
				}
			}
			break;
		case R.id.pop_tv_cancel:
			if (listener != null) {
				listener.onCancel();
			}
			break;
		default:
			break;
		}
		// Sits outside the switch, so the dialog closes after every click routed here, even when
		// no listener is set.
		dismiss();
	}

	public void showWithTitle(String title) {
		// The dialog is shown before its content is set; each call inflates a fresh layout that
		// replaces the previous one.
		show();
		View view = View.inflate(getContext(), R.layout.dialog_base_layout,
				null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_tip_title);
		tvTitle.setText(title);
		view.findViewById(R.id.pop_tv_submit).setOnClickListener(this);
		view.findViewById(R.id.pop_tv_cancel).setOnClickListener(this);
		setContentView(view);
	}

	public void setListener(BottomDialogListener listener) {
		this.listener = listener;
	}

	public interface BottomDialogListener {
		void onSubmit(TutuUsers user);

		void onSubmitWithoutUser();

		void onCancel();
	}

}
