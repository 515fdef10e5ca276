/*
 * Holds one eagerly created instance, built when the class loads, which getInstance always
 * returns.
 */
package com.alibaba.sdk.android.mac.core;

/**
 * The single process-wide SDK instance.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }
}
