/*
 * Only afterTextChanged acts. It reads the code field's new text together with the activity's
 * phone field, so typing a code while the phone is empty leaves login disabled.
 */
package com.landedor.live.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the SMS code field: login is enabled once both the phone and the code hold text.
 */
class AuthCodeTextWatcher implements TextWatcher {

    final PhoneMessageLoginActivity activity;

    AuthCodeTextWatcher(PhoneMessageLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing either field turns login off again, e.g. deleting the last digit of the code.
        activity.loginButton.setEnabled(s.length() != 0 && activity.phoneEdit.length() != 0);
    }
}
