/*
 * Answers the confirm dialog shown before an unfollow. Confirming sends delFollow with the
 * FollowCallback made by the dialog. Cancelling re-enables the follow layout itself, because no
 * request is sent that could reach FollowCallback.onFinish.
 */
package com.landedor.live.ui;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.api.LiveApi;
import com.landedor.live.model.TutuUsers;

class FollowConfirmListener implements ConfirmDialog.ConfirmListener {
	final LiveUserInfoDialog host;
	final TutuUsers user;
	final ApiCallback callback;

	FollowConfirmListener(LiveUserInfoDialog host, TutuUsers user, ApiCallback callback) {
		this.host = host;
		this.user = user;
		this.callback = callback;
	}

	@Override
	public void onConfirm(Object... args) {
		LiveApi.getInstance().delFollow(host.getContext(), this.user.getUid(), this.callback);
	}

	@Override
	public void onCancel() {
		host.followLayout.setClickable(true);
	}

}
