/*
 * Handles the server's answer to a report sent from MoreMenuPopup. The base ApiCallback is built
 * with the given context. On success, a short toast with the report_done text shows on the popup's
 * activity.
 */
package com.landedor.live.view;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;

import utils.ToastUtils;

/**
 * Tells the user that the server took the report.
 */
class MoreMenuReportCallback extends ApiCallback<Void> {

    final MoreMenuPopup popup;

    MoreMenuReportCallback(MoreMenuPopup popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    public void onSuccess(Void data) {
        ToastUtils.show(popup.activity, popup.activity.getString(R.string.report_done), Toast.LENGTH_SHORT);
    }
}
