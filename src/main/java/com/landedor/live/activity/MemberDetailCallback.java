/*
 * Shows a fetched member's profile in the live room's user-info dialog. The dialog is created on
 * first use and rebound to new data each time afterwards.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.ui.LiveUserInfoDialog;

import org.json.JSONException;

/**
 * 获取用户信息回调
 */
class MemberDetailCallback extends ApiCallback<MemberEntity> {
	final LiveBaseActivity activity;

	MemberDetailCallback(LiveBaseActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	public void onSuccess(MemberEntity data) throws JSONException {
		if (data != null) {
			if (activity.roomPanel == null) {
				// The dialog is created only when none exists yet and is then reused for later
				// members.
				activity.roomPanel = new LiveUserInfoDialog(activity.self);
			}
			// The bind needs isLiving and the current live id, so liveInfo must already be set
			// when this reply arrives.
			activity.roomPanel.bind(data, activity.isLiving, activity.liveInfo.getLiveid());
			activity.roomPanel.show();
		}
	}
}
