package com.landedor.live.helper;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;

/**
 * Server result of the QQ and WeChat logins. Failure reports generic error 0, and success finishes login and
 * opens the main screen.
 */
class ThirdPartyLoginCallback extends ApiCallback<TutuUsers> {
    final LoginManager loginManager;

    ThirdPartyLoginCallback(LoginManager loginManager, Context context) {
        super(context);
        this.loginManager = loginManager;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        this.loginManager.onLoginError(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(TutuUsers tutuUsers) {
        this.loginManager.onLoginSuccess(tutuUsers);
    }
}
