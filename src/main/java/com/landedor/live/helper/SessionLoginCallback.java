package com.landedor.live.helper;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Result of the name-and-secret login. A failure shows the server's text, and success goes
 * through the shared success path.
 */
class SessionLoginCallback extends ApiCallback<TutuUsers> {
    final LoginManager loginManager;

    SessionLoginCallback(LoginManager loginManager, Context context) {
        super(context);
        this.loginManager = loginManager;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // The server's text says what failed (e.g. a wrong password); -1 only cleans up.
        Toast.makeText(this.loginManager.activity, responseString, Toast.LENGTH_SHORT).show();
        this.loginManager.onLoginError(-1);
    }

    @Override
    public void onSuccess(TutuUsers tutuUsers) throws JSONException {
        this.loginManager.onLoginSuccess(tutuUsers);
    }
}
