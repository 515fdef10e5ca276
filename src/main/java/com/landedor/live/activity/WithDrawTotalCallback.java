/*
 * Fills the hint on the withdrawal log screen from the totals response. A null response leaves the
 * hint unchanged.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.WithDrawTotalEntity;

class WithDrawTotalCallback extends ApiCallback<WithDrawTotalEntity> {

    final WithDrawLogActivity activity;

    WithDrawTotalCallback(WithDrawLogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(WithDrawTotalEntity data) {
        if (data != null) {
            // The values fill the format's placeholders in the order getPass, getIng, getMaxmoney.
            activity.hintText.setText(String.format(activity.getString(R.string.withdrawlog_hint), data.getPass(), data.getIng(), data.getMaxmoney()));
        }
    }

}
