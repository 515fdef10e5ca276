/*
 * API callback with a Void payload for LiveBaseActivity. Success does nothing, and failure and
 * finish only call the ApiCallback defaults.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;

import org.apache.http.Header;

class RoomFetchCallback extends ApiCallback<Void> {
    final LiveBaseActivity activity;

    RoomFetchCallback(LiveBaseActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        super.onFailure(statusCode, headers, responseString, e);
    }

    @Override
    public void onSuccess(Void data) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
