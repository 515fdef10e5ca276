/*
 * Handles the reply to a follow or unfollow request from LiveUserInfoDialog. On success it stores
 * the returned relation on the user, redraws the follow control, posts a FollowEvent and calls
 * loadSysInfo(1). onFinish re-enables the follow layout that the dialog disabled before sending.
 */
package com.landedor.live.ui;

import android.content.Context;

import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.TutuUsers;

import de.greenrobot.event.EventBus;

class FollowCallback extends ApiCallback<Integer> {
	final LiveUserInfoDialog host;
	final TutuUsers user;

	FollowCallback(LiveUserInfoDialog host, Context context, TutuUsers user) {
		super(context);
		this.host = host;
		this.user = user;
	}

	@Override
	public void onSuccess(Integer relation) {
		// The returned relation replaces the local one first, so both renderFollow and the posted
		// event see the new state.
		this.user.setRelation(relation);
		host.renderFollow(this.user);
		EventBus.getDefault().post(new VideoPlayerActivity.FollowEvent(this.user));
		MyApplication.getInstance().loadSysInfo(1);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		host.followLayout.setClickable(true);
	}
}
