package com.landedor.live.ui.anim;

/**
 * Which end of an animation an EasingInterpolator slows down.
 */
public class EasingType {

    public static enum Type {
        /** Starts slow and speeds up. */
        IN,
        /** Starts fast and slows down towards the end. */
        OUT,
        /** Slow at both ends, fastest in the middle. */
        INOUT
    }
}
