/*
 * On success, stores the returned recharge orders on the activity and then hands that field to the
 * activity's adapter for display.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.CoinBuyListinfo;

import java.util.List;

class RechargeRecordCallback extends ApiCallback<List<CoinBuyListinfo>> {
    final RechargeRecordActivity activity;

    RechargeRecordCallback(RechargeRecordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CoinBuyListinfo> result) {
        activity.orders = result;
        activity.adapter.setItems(activity.orders);
    }
}
