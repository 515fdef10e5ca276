/*
 * API callback with no payload whose success handler does nothing; every other outcome follows
 * ApiCallback's defaults.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;

import org.json.JSONException;

class VoidCallback extends ApiCallback<Void> {
    final LiveBaseActivity activity;

    VoidCallback(LiveBaseActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void data) throws JSONException {
    }
}
