/*
 * Base for heart animators, which subclasses complete by implementing start. It holds a Config
 * (start point, path width, rise, heart size, duration) and a Random for the path.
 * Config.fromAttributes reads the HeartLayout attributes from a TypedArray and uses the caller's
 * measured values wherever an attribute is absent.
 */
package com.landedor.live.ui.anim;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.landedor.live.R;

import java.util.Random;

/**
 * Floats one heart view up through its parent. The sizes and positions come from a Config, built
 * from the HeartLayout attributes with the layout's measured values as defaults.
 */
public abstract class HeartAnimator {

    final Config config;
    /**
     * Shared by all start calls on this animator, so each heart gets its own path.
     */
    final Random random = new Random();

    public HeartAnimator(Config config) {
        this.config = config;
    }

    /**
     * Adds child to parent, animates it and removes it again when the animation ends.
     */
    public abstract void start(View child, ViewGroup parent);

    public static class Config {
        /** Centre x of the start point, from the parent's left edge. */
        int initX;
        /** Height of the start point above the parent's bottom edge. */
        int initY;
        /** Range of the random x positions the path passes through. */
        int xRand;
        /** Distance the heart rises; 0 rises to the parent's top edge. */
        int animLength;
        int heartWidth;
        int heartHeight;
        /**
         * Milliseconds, as handed to ValueAnimator.setDuration; 3000 when the attribute is absent.
         */
        int animDuration;

        /**
         * Attributes that are not set fall back to the given values: the start point is
         * (xOffset, yOffset), the path may wander across the whole width (2 * halfWidth) and a
         * heart keeps the bitmap's size.
         */
        public static Config fromAttributes(TypedArray a, int halfWidth, int xOffset, int yOffset,
                                            int bitmapHeight, int bitmapWidth) {
            Config config = new Config();
            config.initX = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartInitX, xOffset);
            config.initY = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartInitY, yOffset);
            // bitmapHeight is the fifth parameter and bitmapWidth the sixth, so callers pass the
            // height first.
            config.heartWidth = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartWidth, bitmapWidth);
            config.heartHeight = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartHeight, bitmapHeight);
            // heartWidth is read first because this default needs it. With halfWidth 200 and
            // heartWidth 60 the random x ranges over 0..339, so the heart's right edge stays below
            // 400.
            config.xRand = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartXRand,
                    2 * halfWidth - config.heartWidth);
            config.animLength = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartAnimLength, 0);
            config.animDuration = a.getInteger(R.styleable.HeartLayout_heartAnimDuration, 3000);
            return config;
        }
    }
}
