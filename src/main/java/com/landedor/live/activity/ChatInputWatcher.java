/*
 * Only afterTextChanged acts, so the button is recomputed once per edit from the final text,
 * whether it was typed, pasted or cleared.
 */
package com.landedor.live.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the room's chat input: the send button is enabled only while the input holds text.
 */
class ChatInputWatcher implements TextWatcher {
    final LiveBaseActivity activity;

    ChatInputWatcher(LiveBaseActivity activity) {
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
        // Whitespace counts as text: a single space enables sending.
        activity.sendButton.setEnabled(s.length() != 0);
    }
}
