/*
 * Completes phone login. A successful response hands the user to the activity's onLoginSuccess,
 * and a failure shows the server's error text as a toast after the base handling.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;
import org.json.JSONException;

class PhoneLoginUserCallback extends ApiCallback<TutuUsers> {
		
		final PhoneMessageLoginActivity activity;

		public PhoneLoginUserCallback(PhoneMessageLoginActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		public void onSuccess(TutuUsers user) throws JSONException {
			activity.onLoginSuccess(user);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			// The toast text is errorResponse exactly as received by this failure call.
			Toast.makeText(activity, errorResponse, Toast.LENGTH_SHORT).show();
		}	
}
