/*
 * Handles the reply to a room-join request by opening the next screen: the player when the room
 * reports it is live, or the live-end screen otherwise. Both intents say where the user came from.
 * The start and failure hooks only defer to ApiCallback.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;

import com.landedor.live.constant.AppConstants;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.JoinRoom;
import com.landedor.live.model.LiveInfo;

import org.apache.http.Header;

final class LiveEntryJoinCallback extends ApiCallback<JoinRoom> {
    final Context context;
    final String fromWhere;

    /**
     * callbackContext goes to ApiCallback, while context is the one that starts the next activity.
     */
    LiveEntryJoinCallback(Context callbackContext, Context context, String fromWhere) {
        super(callbackContext);
        this.context = context;
        this.fromWhere = fromWhere;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(JoinRoom data) {
        if (data == null) {
            return;
        }

        Intent intent;
        LiveInfo liveinfo = data.getLiveinfo();
        // Any isliving value other than 1 counts as ended.
        if (liveinfo.getIsliving() == 1) {
            intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("intent_join_room", data);
        } else {
            intent = new Intent(context, LiveEndActivity.class);
            intent.putExtra("intent_live_id", liveinfo.getLiveid());
            intent.putExtra("intent_live_type", AppConstants.LIVE_TYPE_VIEWER);
            intent.putExtra("live_end_share_title", liveinfo.getLivedesc());
        }
        intent.putExtra("intent_from_where", fromWhere);
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
