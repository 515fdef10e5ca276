/*
 * Runnable that runs the owner's onNetworkRefresh on whatever thread executes it.
 */
package com.alibaba.sdk.android.mac.spdu;

class NetworkRefreshTask implements Runnable{
    final SpduClient owner;
    NetworkRefreshTask(SpduClient owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        this.owner.onNetworkRefresh();
    }
}
