/*
 * Single-method callback that receives each dispatched SpduEvent.
 */
package com.alibaba.sdk.android.mac.spdu;

public interface SpduEventListener {
    void onEvent(SpduEvent evt);
}
