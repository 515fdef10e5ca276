/*
 * API callback for a request sent from FlyHeartListener. The holder is stored but not read in this
 * class, and the Void result carries nothing.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import org.json.JSONException;

class LiveLightCallback extends ApiCallback<Void> {

    final FlyHeartListener holder;

    LiveLightCallback(FlyHeartListener holder, Context context) {
        super(context);
        this.holder = holder;
    }

    /**
     * Success needs no action; failures get ApiCallback's default handling.
     */
    @Override
    public void onSuccess(Void data) throws JSONException {
        // do nothing
    }
}
