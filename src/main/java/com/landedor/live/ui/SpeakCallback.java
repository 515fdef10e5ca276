/*
 * After LiveUserInfoDialog's chat status request succeeds, stores the requested status on the
 * dialog's member and redraws the chat status control. The status comes from the constructor, not
 * from the response.
 */
package com.landedor.live.ui;

import android.content.Context;

import com.landedor.live.api.ApiCallback;

import org.json.JSONException;

class SpeakCallback extends ApiCallback<Void> {
	final LiveUserInfoDialog host;
	final int status;

	SpeakCallback(LiveUserInfoDialog host, Context context, int status) {
		super(context);
		this.host = host;
		this.status = status;
	}

	@Override
	public void onSuccess(Void data) throws JSONException {
		host.member.setLivechatstatus(status);
		host.renderSpeak(host.member);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
