/*
 * Callback for LiveApi.phoneRegister, sent by RegisterSetupActivity's step-1 button. Success
 * stores the user in UserSession and switches the same screen to the profile step. Failure closes
 * the loading dialog and leaves the user on step 1.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.session.UserSession;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Handles the phone registration request of the setup screen, then moves the flow on to step 2.
 */
class PhoneRegisterCallback extends ApiCallback<TutuUsers> {

    final RegisterSetupActivity activity;

    PhoneRegisterCallback(RegisterSetupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(TutuUsers u) throws JSONException {
        UserSession.getInstance().saveLogin(activity, u);
        activity.dismissLoadingDialog();
        // Step 2 starts only after the session holds the user and the dialog is closed.
        activity.runStep(2);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        // ApiCallback's default failure handling runs before the dialog closes and the toast
        // shows.
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.dismissLoadingDialog();
        // The server's response text is shown to the user as given.
        Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();

    }
}
