/*
 * One TextWatcher class serves two screens. The constructor picks the screen by setting exactly
 * one of the two activity fields, and afterTextChanged branches on which one is set.
 */
package com.landedor.live.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.landedor.live.R;

/**
 * Watches the phone number field. On the forgot-password screen the delete icon shows while the
 * field holds text; on the SMS login screen login is enabled once both fields hold text.
 */
class PhoneTextWatcher implements TextWatcher {

    final ForgotPasswordActivity forgotActivity;
    final PhoneMessageLoginActivity loginActivity;

    PhoneTextWatcher(ForgotPasswordActivity activity) {
        this.forgotActivity = activity;
        this.loginActivity = null;
    }

    PhoneTextWatcher(PhoneMessageLoginActivity activity) {
        this.forgotActivity = null;
        this.loginActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (forgotActivity != null) {
            forgotActivity.findViewById(R.id.register_username_delete)
                    .setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
        } else {
            // Reads the code field as well, so a filled phone with an empty code leaves the button
            // disabled.
            loginActivity.loginButton.setEnabled(s.length() != 0 && loginActivity.authCodeEdit.length() != 0);
        }
    }
}
