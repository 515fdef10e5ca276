/*
 * Click listener that hands each click to its LiveActivity's switchCamera.
 */
package com.landedor.live.activity;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {

    /**
     * The activity whose camera is switched; it is held for the listener's whole life.
     */
    final LiveActivity activity;

    SwitchCameraClickListener(LiveActivity activity) {
        this.activity = activity;
    }


    /**
     * A click only calls switchCamera.
     */
    @Override
    public void onClick(View v) {
        activity.switchCamera();
    }
}
