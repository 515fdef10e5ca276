/*
 * Carries the JoinRoomMsg from the earlier join step and, once the live info arrives, passes both
 * to the activity's shareAndStart.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.JoinRoomMsg;
import com.landedor.live.model.LiveInfo;

import org.apache.http.Header;

// 获取直播信息的回调
class StartLiveCallback extends ApiCallback<LiveInfo> {
		
		public StartLiveCallback(PrepareLiveActivity activity,
				Context context, JoinRoomMsg joinRoomMsg) {
			super(context);
			this.activity = activity;
			this.joinRoomMsg = joinRoomMsg;
		}
		
		final PrepareLiveActivity activity;
		final JoinRoomMsg joinRoomMsg;

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			// Restores the start button's original text and makes it clickable again, so the user
			// can retry.
			activity.startButton.setText(R.string.start_live);
			activity.startButton.setClickable(true);
		}

		public void onSuccess(LiveInfo resp) {
			activity.shareAndStart(resp, joinRoomMsg);
		}
		
		public void onFinish() {
			super.onFinish();
		}
}
