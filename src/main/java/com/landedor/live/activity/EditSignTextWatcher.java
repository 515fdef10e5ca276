/*
 * Keeps EditSignActivity's counter text in step with the signature field and caps the field at 50
 * characters.
 */
package com.landedor.live.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.landedor.live.R;

class EditSignTextWatcher implements TextWatcher {
    final EditSignActivity activity;
    EditSignTextWatcher(EditSignActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            activity.countView.setText(String.format(activity.getString(R.string.sign_num_df), 0));
        } else {
            // Replacing the text runs onTextChanged again with 50 characters, and that pass
            // updates the counter; e.g. pasting 55 characters keeps the first 50 and shows 50.
            if (s.length() > 50) {
                activity.signEdit.setText(s.subSequence(0, 50));
            } else {
                activity.countView.setText(String.format(activity.getString(R.string.sign_num_df), s.length()));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
