/*
 * Receives the result of a banner's join-room request and opens the matching screen from the
 * owner's context. If the live info reports isliving 1, it opens the video player with the whole
 * JoinRoom response. Any other value opens the live-ended screen with the live id, the viewer type
 * and the description as the share title. A null response opens nothing, and failure and finish
 * handling stay with ApiCallback.
 */
package com.landedor.live.view;

import android.content.Context;
import android.content.Intent;

import com.landedor.live.activity.LiveEndActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.model.JoinRoom;
import com.landedor.live.model.LiveInfo;

import org.apache.http.Header;

class JoinRoomCallback extends ApiCallback<JoinRoom> {
	final HomeBannerView owner;

	JoinRoomCallback(HomeBannerView v, Context context) {
		super(context);
		owner = v;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response,
			Throwable throwable) {
		super.onFailure(statusCode, headers, response, throwable);
	}

	@Override
	public void onSuccess(JoinRoom t) {
		if (t != null) {
			LiveInfo liveInfo = t.getLiveinfo();
			Intent intent;
			if (liveInfo.getIsliving() == 1) {
				intent = new Intent(owner.context,
						VideoPlayerActivity.class);
				intent.putExtra("intent_join_room", t);
			} else {
				intent = new Intent(owner.context,
						LiveEndActivity.class);
				intent.putExtra("intent_live_id", liveInfo.getLiveid());
				intent.putExtra("intent_live_type", AppConstants.LIVE_TYPE_VIEWER);
				intent.putExtra("live_end_share_title",
						liveInfo.getLivedesc());
			}
			owner.context.startActivity(intent);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
