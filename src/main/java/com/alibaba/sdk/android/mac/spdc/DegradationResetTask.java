/*
 * Timer task that clears SpdyClient's static timer degradation flag, ending a burst-triggered
 * degraded period.
 */
package com.alibaba.sdk.android.mac.spdc;

import java.util.TimerTask;

class DegradationResetTask extends TimerTask{

    final SpdyClient owner;
    DegradationResetTask(SpdyClient owner){
        this.owner = owner;
    }


    @Override
    public void run() {
        SpdyClient.degradedByTimer.set(false);
    }
}
