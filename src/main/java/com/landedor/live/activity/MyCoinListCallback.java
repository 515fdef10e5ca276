/*
 * Delivers the coin package list from the API into the coin adapter; failures get only the base
 * ApiCallback handling.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.Coin;

import java.util.List;

import org.apache.http.Header;

class MyCoinListCallback extends ApiCallback<List<Coin>> {
	
		final MyCoinActivity activity;

		public MyCoinListCallback(MyCoinActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}
		
		public void onSuccess(List<Coin> coinlist) {
			// The list is passed straight to setCoins without any checks.
			activity.coinAdapter.setCoins(coinlist);
		}
		
		public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
		}	
}
