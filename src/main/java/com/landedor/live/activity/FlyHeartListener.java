/*
 * Reacts to a tap on the heart layout in a live room. It plays the local light animation and sends
 * a light message to the stream's chat group. It also reports the light to the server, whose reply
 * goes to LiveLightCallback.
 */
package com.landedor.live.activity;

import android.view.MotionEvent;

import com.landedor.live.api.LiveApi;
import com.landedor.live.model.MessageType;
import com.landedor.live.view.FlyHeartLayout;

class FlyHeartListener implements FlyHeartLayout.OnFlyHeartListener {
    final LiveBaseActivity activity;

    FlyHeartListener(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlyHeart(MotionEvent event) {
        // Taps before liveInfo is loaded are ignored, and so is any tap while isLiving is true.
        if (activity.liveInfo != null && !activity.isLiving) {
            activity.showLightAnimation(event);
            activity.sendLiveMessage(MessageType.LIVE_LIGHT_IMG,
                    activity.liveInfo.getChatgroupid(), 0);
            LiveApi.getInstance().liveLight(activity.self, activity.liveInfo.getLiveid(), new LiveLightCallback(this, activity.self));
        }
    }
}
