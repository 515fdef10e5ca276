/*
 * An ApiCallback for the add-blacklist request that acts only on success, reaching the Activity
 * through the popup that created it.
 */
package com.landedor.live.view;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.BlackUserList;

import utils.ToastUtils;

/**
 * Once the server has blacklisted the user, tells the user, sends the "add_blacklist" broadcast
 * (an open chat with them stops listening) and reloads system info.
 */
class MoreMenuBlackCallback extends ApiCallback<BlackUserList> {

    final MoreMenuPopup popup;

    MoreMenuBlackCallback(MoreMenuPopup popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    public void onSuccess(BlackUserList data) {
        // popup.activity is still usable here, even though the popup was dismissed when the
        // request started.
        ToastUtils.show(popup.activity, popup.activity.getString(R.string.blacklist_added), Toast.LENGTH_SHORT);
        popup.activity.sendBroadcast(new Intent("add_blacklist"));
        MyApplication.getInstance().loadSysInfo(1);
    }
}
