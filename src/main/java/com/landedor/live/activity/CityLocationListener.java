/*
 * Turns one location fix into the city shown on the live-preparation screen, setting both the
 * label and the activity's cityName field. A null fix or a server-error fix is dropped, and the
 * client keeps running.
 */
package com.landedor.live.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.landedor.live.R;

class CityLocationListener implements BDLocationListener {
    final PrepareLiveActivity activity;

    CityLocationListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            return;
        }

        // Stopping the client here makes this the last fix handled once a usable one arrives.
        activity.locationClient.stop();

        String city = location.getCity();

        if (activity.locationEnabled) {
            if (!TextUtils.isEmpty(city)) {
                activity.cityText.setText(city);
                activity.cityName = city;
            } else {
                // A fix without a city clears cityName, so no stale city is kept with the
                // placeholder text.
                activity.cityName = null;
                activity.cityText.setText(activity.getString(R.string.str_city_location_null));
            }
        } else {
            activity.cityText.setText(activity.getString(R.string.str_city_location_close));
        }
    }
}
