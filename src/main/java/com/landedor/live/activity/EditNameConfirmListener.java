/*
 * On each click, reads EditNameActivity's name field and passes non-empty text to saveName; empty
 * text only shows a toast asking for a name.
 */
package com.landedor.live.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import utils.ToastUtils;

/**
 * 确认
 */
class EditNameConfirmListener implements View.OnClickListener {
    final EditNameActivity activity;

    EditNameConfirmListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nameString = activity.nameInput.getText().toString();
        // Text made only of spaces is not empty, so it reaches saveName untrimmed.
        if (!TextUtils.isEmpty(nameString)) {
            activity.saveName(nameString);
        } else {
            ToastUtils.show(activity, "请输入名字", Toast.LENGTH_SHORT);
        }
    }
}
