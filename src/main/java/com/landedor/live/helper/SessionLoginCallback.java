package com.landedor.live.helper;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Result of the name-and-secret login. Any failure maps to generic error 0, and success goes
 * through the shared success path.
 */
class SessionLoginCallback extends ApiCallback<TutuUsers> {
    final LoginManager loginManager;

    SessionLoginCallback(LoginManager loginManager, Context context) {
        super(context);
        this.loginManager = loginManager;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        super.onFailure(i, headerArr, str, th);
        this.loginManager.onLoginError(0);
    }

    @Override
    public void onSuccess(TutuUsers tutuUsers) throws JSONException {
        this.loginManager.onLoginSuccess(tutuUsers);
    }
}
