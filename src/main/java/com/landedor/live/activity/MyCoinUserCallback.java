/*
 * Finishes the coin-screen refresh: it stores the fresh user record in MyApplication and redraws
 * the coin count, reaching the activity through the refresh listener that created it.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

class MyCoinUserCallback extends ApiCallback<MemberEntity> {

		final MyCoinRefreshListener listener;

		public MyCoinUserCallback(MyCoinRefreshListener listener, Context context) {
			super(context);
			this.listener = listener;
		}
		public void onSuccess(MemberEntity memberinfo) {
			
			// A null entity leaves the stored user untouched.
			if (memberinfo != null) {
				TutuUsers user = memberinfo.getUserinfo();
				MyApplication.getInstance().setUser(user);
				listener.activity.showCoinCount();
			}
		}
		
		public void onFinish() {
			super.onFinish();
			// Done here rather than in onSuccess, so the spinner also stops when the entity is
			// null.
			listener.activity.refreshLayout.setRefreshing(false);
		}
}
