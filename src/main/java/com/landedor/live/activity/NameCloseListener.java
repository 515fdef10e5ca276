/*
 * Click listener that finishes the edit name screen and discards any text typed into the name
 * input.
 */
package com.landedor.live.activity;

import android.view.View;

class NameCloseListener implements View.OnClickListener {

    final EditNameActivity editNameActivity;

    NameCloseListener(EditNameActivity activity) {
        editNameActivity = activity;
    }

    @Override
    public void onClick(View v) {
        editNameActivity.finish();
    }
}
