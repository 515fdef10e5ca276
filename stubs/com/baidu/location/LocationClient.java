package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location client (com.baidu.location.LocationClient). It has no GPS or
 * network positioning: while started it reports, on the main thread, a network fix whose city is
 * the system property live.location.city (default "Shenzhen"), given only when the options ask for
 * an address. With scan span 0 there is one fix per start; with a span of 1000
 * ms or more a fix follows every span until stop.
 */
public class LocationClient {

    private static final String CITY_PROPERTY = "live.location.city";
    private static final String DEFAULT_CITY = "Shenzhen";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            // The city comes from a system property with a fixed default, not from any
            // positioning, unlike the real client, which locates the device over GPS or the
            // network.
            BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                    option.isNeedAddress ? System.getProperty(CITY_PROPERTY, DEFAULT_CITY) : null);
            int span = option.scanSpan;
            if (span >= 1000) {
                mainHandler.postDelayed(this, span);
            }
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating; a client already started is left as it is. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(fixTask);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(fixTask);
    }
}
