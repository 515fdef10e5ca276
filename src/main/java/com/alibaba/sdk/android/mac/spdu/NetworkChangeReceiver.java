/*
 * Handles connectivity broadcasts for an SpduClient. It skips the sticky broadcast replayed at
 * registration and any other action. When a named network appears that differs from the last one,
 * it sets the owner's Wi-Fi flag and starts the owner's refresh task on a new thread.
 */
package com.alibaba.sdk.android.mac.spdu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class NetworkChangeReceiver extends android.content.BroadcastReceiver {
    final SpduClient owner;
    NetworkChangeReceiver(SpduClient client){
        this.owner = client;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.isInitialStickyBroadcast() || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            return;
        }
       
        String currentNetworkName = owner.detectCurrentNetwork();

        if (currentNetworkName!="None_Network"&&!currentNetworkName.equalsIgnoreCase(owner.currentNetwork)) {
            SpduLog.debug(SpduClient.TAG, "[BroadcastReceiver.onReceive] - Network state changed.");
            owner.isWifi = currentNetworkName.equalsIgnoreCase("WIFI");
           
            new Thread(owner.refreshTask).start();
        }

        // Recorded even when there is no network, so reconnecting to the previous network still
        // counts as a change.
        owner.currentNetwork = currentNetworkName;
    }
}
