package com.alibaba.sdk.android.mac.spdu;

/**
 * An event handed by EventDispatcher to each SpduEventListener.
 */
public class SpduEvent {
}
