/*
 * Handles the server reply for sending a present in the video player. On success it syncs the
 * returned user and shows the new coin balance, and only then calls sendPresent with the entity
 * given at construction. On failure it runs the base handling and then toasts the server's
 * response string.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.PresentEntity;
import com.landedor.live.model.SendPresent;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;

class SendPresentCallback extends ApiCallback<SendPresent> {

    final PresentEntity entity;
    final VideoPlayerActivity activity;

    SendPresentCallback(VideoPlayerActivity activity, Context context, PresentEntity e) {
        super(context);
        this.activity = activity;
        entity = e;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.showToast(responseString);
    }

    @Override
    public void onSuccess(SendPresent data) {
        TutuUsers u = data.getUserinfo();
        activity.syncUserInfo(u);
        activity.balanceText.setText(u.getCoinnum() + "");
        activity.sendPresent(entity);
    }
}
