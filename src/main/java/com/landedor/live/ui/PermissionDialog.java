/*
 * Builds a one-button AlertDialog whose message and button text come from string resources.
 */
package com.landedor.live.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.landedor.live.R;

/**
 * Tells the user that the camera or the microphone cannot be used, so the live cannot start. The
 * single button only closes the dialog.
 */
public class PermissionDialog extends AlertDialog {

    public PermissionDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.live_permission_message));
        // A null listener still closes the dialog, since AlertDialog dismisses itself after a
        // button click.
        setButton(BUTTON_POSITIVE, context.getString(R.string.live_permission_ok), (OnClickListener) null);
    }
}
