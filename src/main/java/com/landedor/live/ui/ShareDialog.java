/*
 * Bottom sheet of share targets for one live broadcast. onCreate inflates the layout, stretches
 * the window to full width and wires five target views to onClick. onClick maps the tapped id to a
 * SHARE_MEDIA value and hands it to ShareHelper with the live id, owner uid, nickname, avatar time
 * and description. It then dismisses the dialog.
 */
package com.landedor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.landedor.live.R;
import com.landedor.live.helper.ShareHelper;
import com.landedor.live.model.LiveInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * May be null; a click then does nothing and the dialog stays open.
	 */
	private LiveInfo liveInfo = null;
	private final Activity activity;

	public ShareDialog(Activity activity, LiveInfo liveInfo) {
		super(activity, R.style.live_user_info_dialog_confirm);
		// Gravity is set here and again in show, so the dialog sits at the bottom on every
		// display.
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		this.activity = activity;
		this.liveInfo = liveInfo;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_live_share);
		// Done after setContentView so the window fills the width while its height wraps the
		// content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		findViewById(R.id.ll_live_share_qq).setOnClickListener(this);
		findViewById(R.id.ll_live_share_wxcircle).setOnClickListener(this);
		findViewById(R.id.ll_live_share_weibo).setOnClickListener(this);
		findViewById(R.id.ll_live_share_weixin).setOnClickListener(this);
		findViewById(R.id.ll_live_share_qzone).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (liveInfo == null) {
			return;
		}
		// Stays null only for an id outside the switch; each of the five views wired in onCreate
		// has a case.
		SHARE_MEDIA media = null;
		switch (v.getId()) {
		case R.id.ll_live_share_qq:
			media = SHARE_MEDIA.QQ;
			break;
		case R.id.ll_live_share_wxcircle:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case R.id.ll_live_share_weibo:
			media = SHARE_MEDIA.SINA;
			break;
		case R.id.ll_live_share_weixin:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case R.id.ll_live_share_qzone:
			media = SHARE_MEDIA.QZONE;
			break;
		}
		ShareHelper.getInstance().share(activity, media,
				liveInfo.getLiveid(), liveInfo.getUid(),
				liveInfo.getUserinfo().getNickname(),
				liveInfo.getUserinfo().getAvatartime(), liveInfo.getLivedesc());

		// Dismissed only after the share request has been handed to ShareHelper.
		dismiss();
	}

	@Override
	public void show() {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
		super.show();
	}

}
