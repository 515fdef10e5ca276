/*
 * On each click, reads EditSignActivity's signature field and passes non-empty text to updateSign;
 * empty text only shows a toast asking for a signature.
 */
package com.landedor.live.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import utils.ToastUtils;

/**
 * 确认
 */
class EditSignConfirmListener implements View.OnClickListener {
    final EditSignActivity activity;

    EditSignConfirmListener(EditSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.signEdit.getText().toString();
        // Text made only of spaces is not empty, so it reaches updateSign untrimmed.
        if (!TextUtils.isEmpty(content)) {
            activity.updateSign(content);
        } else {
            ToastUtils.show(activity, "请输入签名", Toast.LENGTH_SHORT);
        }
    }
}
