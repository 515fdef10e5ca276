/*
 * Holds the easing-direction enum passed to EasingInterpolator's constructor.
 */
package com.landedor.live.ui.anim;

/**
 * Which end of an animation an EasingInterpolator slows down.
 */
public class EasingType {

    public static enum Type {
        /** Starts fast and slows down towards the end. */
        OUT
    }
}
