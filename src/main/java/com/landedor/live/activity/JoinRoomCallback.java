/*
 * Handles the join-room request from the prepare-live screen. Success passes the JoinRoomMsg to
 * the activity's createRoom, and any failure resets the start button so the user can try again.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.model.JoinRoomMsg;

import org.apache.http.Header;

class JoinRoomCallback extends ApiCallback<JoinRoomMsg> {
		
		public JoinRoomCallback(PrepareLiveActivity activity,
				Context context) {
			super(context);
			this.activity = activity;
		}
		
		final PrepareLiveActivity activity;
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			// The network-error toast is extra; the button reset below happens for every failure
			// code.
			if (statusCode == AppConstants.STATUS_NETWORK_ERROR) {
				Toast.makeText(activity.self, activity.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
			}
			
			activity.startButton.setText(R.string.start_live);
			activity.startButton.setClickable(true);
		}

		@Override
		public void onSuccess(JoinRoomMsg resp) {
			activity.createRoom(resp);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
}
