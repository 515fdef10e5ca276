/*
 * Server result of the Weibo token login. Failure reports error 0, which shows the generic failure
 * toast and closes the dialog. Success saves the session and opens MainActivity through
 * onLoginSuccess.
 */
package com.landedor.live.helper;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;

class TokenLoginCallback extends ApiCallback<TutuUsers> {
    final LoginManager loginManager;

    TokenLoginCallback(LoginManager loginManager, Context context) {
        super(context);
        this.loginManager = loginManager;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        this.loginManager.onLoginError(0);
    }

    @Override
    public void onSuccess(TutuUsers tutuUsers) {
        this.loginManager.onLoginSuccess(tutuUsers);
    }
}
