/*
 * Blurs a bitmap with a separable box filter: blur scales the bitmap, then runs boxBlur twice,
 * rows from the pixel array into a scratch array and columns back again, before writing the pixels
 * into the scaled copy.
 */
package com.landedor.live.helper;

import android.graphics.Bitmap;

public class StackBlur {

    /**
     * Scales the bitmap by scale (at least 1x1 pixel) and blurs the copy: each pixel becomes the
     * average of the pixels within radius, first along rows, then along columns. The source is
     * left unchanged.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // With width 400 and scale 0.1 this gives 40; a scale small enough to round to 0 still
        // gives 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, radius, 1, width);
        // Swapping length and lines, with step width and lineStep 1, walks columns: column x
        // starts at index x and moves down by width.
        boxBlur(pass, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each channel over a window of radius along lines of the given length. step moves
     * along a line, lineStep from one line to the next.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is clipped and n counts only the pixels inside; with
                // radius 1 and length 5, i = 0 averages k 0..1 (n = 2) and i = 2 averages k 1..3
                // (n = 3).
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
