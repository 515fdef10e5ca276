/*
 * Handles the member info request for Home_SZ. On success the returned user becomes both the
 * application user and the host's user. On failure the host falls back to the user the application
 * already holds. Both paths redraw the user info and stop the refresh spinner.
 */
package com.landedor.live.ui;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;

import utils.Logger;

class HomeSzMemberCallback extends ApiCallback<MemberEntity> {
	final Home_SZ host;

	HomeSzMemberCallback(Home_SZ host, Context context) {
		super(context);
		this.host = host;
	}

	@Override
	public void onSuccess(MemberEntity member) {
		TutuUsers user = member.getUserinfo();
		MyApplication.getInstance().setUser(user);
		Logger.log("data", user.toString());
		host.user = user;
		host.updateUserInfo();
		host.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody,
			Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		host.user = MyApplication.getInstance().getUser();
		host.updateUserInfo();
		host.refreshLayout.setRefreshing(false);
	}
}
