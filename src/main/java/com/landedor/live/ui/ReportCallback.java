/*
 * After a successful report from LiveUserInfoDialog, shows the reported text and disables the
 * report control; renderMember re-enables it on the next render.
 */
package com.landedor.live.ui;

import android.content.Context;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;

import org.json.JSONException;

class ReportCallback extends ApiCallback<Void> {
	final LiveUserInfoDialog host;

	ReportCallback(LiveUserInfoDialog host, Context context) {
		super(context);
		this.host = host;
	}

	@Override
	public void onSuccess(Void data) throws JSONException {
		host.reportView.setText(R.string.reported);
		host.reportView.setClickable(false);
	}
}
