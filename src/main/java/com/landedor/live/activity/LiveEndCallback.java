/*
 * Receives a LiveSummaryInfo for LiveEndActivity, stores it in summaryInfo and displays it.
 * Failure and finish just call the ApiCallback defaults unchanged.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.LiveSummaryInfo;

import org.apache.http.Header;

class LiveEndCallback extends ApiCallback<LiveSummaryInfo> {

    final LiveEndActivity activity;

    LiveEndCallback(LiveEndActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        super.onFailure(statusCode, headers, responseString, e);
    }

    @Override
    public void onSuccess(LiveSummaryInfo data) {
        // Keeping the data on the activity leaves it available after this callback returns.
        activity.summaryInfo = data;

        activity.showSummary(data);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
