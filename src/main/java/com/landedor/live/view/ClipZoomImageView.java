/*
 * Keeps the picture's whole placement in one Matrix. Layout fits it to the clip box, and drags,
 * pinches and AutoScaleRunnable steps change it. Each change is followed by keepBoxCovered and
 * setImageMatrix, and getClippedBitmap redraws through the same matrix. initScale and
 * isAutoScaling are the state shared with ZoomGestureListener and AutoScaleRunnable.
 */
package com.landedor.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for cropping a square: the picture is moved with one finger, zoomed with two or by a
 * double tap (ZoomGestureListener), and always covers the square clip box drawn in the middle.
 * getClippedBitmap returns the part of the picture inside the box.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    static final float DOUBLE_TAP_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;
    /** Space left and right of the clip box, in dp. */
    private static final int CLIP_PADDING_DP = 20;

    /** The scale at which the picture just covers the clip box; the smallest allowed. */
    float initScale = 1.0f;
    /** True while an AutoScaleRunnable is zooming; double taps are ignored meanwhile. */
    boolean isAutoScaling;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for getScale, reused so that no array is allocated on each call.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Set once the picture has been fitted; setImageBitmap clears it so the next layout fits the
     * new picture.
     */
    private boolean fitted;
    private float lastX, lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitToClipBox();
    }

    /** Scales the picture so that it just covers the clip box, and centres it on the box. */
    private void fitToClipBox() {
        Drawable d = getDrawable();
        // Before the first layout the width is 0, and a drawable without an intrinsic size cannot
        // be fitted, so fitting waits until both are known.
        if (fitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF box = clipBox();
        // The larger ratio makes both sides cover the box: a 640x640 box and a 1000x500 picture
        // give max(0.64, 1.28) = 1.28, so the picture is drawn at 1280x640.
        initScale = Math.max(box.width() / d.getIntrinsicWidth(), box.height() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(initScale, initScale);
        // Centring on the view also centres on the box, because clipBox is centred the same way.
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * initScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * initScale) / 2);
        setImageMatrix(matrix);
        fitted = true;
    }

    /** The square clip box, centred, as wide as the view less the padding on both sides. */
    private RectF clipBox() {
        float padding = CLIP_PADDING_DP * getResources().getDisplayMetrics().density;
        // Example: width 720 at density 2 gives padding 40 and side 640, unless the height is
        // smaller.
        float side = Math.min(getWidth() - 2 * padding, getHeight());
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    public float getScale() {
        matrix.getValues(values);
        // Reading MSCALE_X alone is enough, because only uniform scales and translations are
        // applied.
        return values[Matrix.MSCALE_X];
    }

    /** The picture's rectangle on the view under the current matrix. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Moves the picture back so that it covers the clip box again. */
    private void keepBoxCovered() {
        if (getDrawable() == null) {
            return;
        }
        RectF rect = imageRect();
        RectF box = clipBox();
        float dx = 0, dy = 0;
        // While the scale is at least initScale, the picture is no smaller than the box, so on
        // each axis at most one edge lies inside the box and a single shift fixes it.
        if (rect.left > box.left) dx = box.left - rect.left;
        if (rect.right < box.right) dx = box.right - rect.right;
        if (rect.top > box.top) dy = box.top - rect.top;
        if (rect.bottom < box.bottom) dy = box.bottom - rect.bottom;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // The scale stays between initScale and MAX_SCALE.
        if (scale * factor < initScale) factor = initScale / scale;
        if (scale * factor > MAX_SCALE) factor = MAX_SCALE / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepBoxCovered();
        setImageMatrix(matrix);
        // Returning true consumes the factor, so the detector measures the next factor from this
        // event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the gesture detector reports as handled reaches neither the scale detector nor
        // the drag.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        if (getDrawable() == null) {
            return true;
        }
        // One finger drags; the drag restarts whenever the number of fingers changes.
        float x = event.getX(), y = event.getY();
        // Without this reset, lifting one of two fingers would make the next move jump by the
        // distance between the fingers, since getX reads the first pointer.
        if (event.getPointerCount() != lastPointerCount) {
            lastPointerCount = event.getPointerCount();
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Two-finger moves and moves during an auto zoom only update the last position.
                if (event.getPointerCount() == 1 && !isAutoScaling) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepBoxCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shade outside the clip box, then its frame.
        RectF box = clipBox();
        // The left and right strips span only the box's height, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), box.top, shadePaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, shadePaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, shadePaint);
        canvas.drawRect(box, framePaint);
    }

    /**
     * The part of the picture inside the clip box, at the size the box has on screen.
     */
    public Bitmap getClippedBitmap() {
        RectF box = clipBox();
        // Each side is at least 1 px, because Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(box.width())), Math.max(1, Math.round(box.height())),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The matrix maps the picture to view coordinates, and the translation then shifts them so
        // that the box's top-left corner lands at (0, 0) of the bitmap.
        canvas.translate(-box.left, -box.top);
        canvas.concat(matrix);
        if (getDrawable() != null) {
            getDrawable().draw(canvas);
        }
        return bitmap;
    }

    /**
     * Zooms step by step, one step a frame, around (x, y) until targetScale is reached.
     */
    class AutoScaleRunnable implements Runnable {
        private final float targetScale;
        private final float x, y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // Each step changes the scale by 7%. When the scale already equals the target, it
            // shrinks one step and the final correction restores the target.
            step = getScale() < targetScale ? 1.07f : 0.93f;
        }

        @Override
        public void run() {
            matrix.postScale(step, step, x, y);
            keepBoxCovered();
            setImageMatrix(matrix);
            float scale = getScale();
            if ((step > 1f && scale < targetScale) || (step < 1f && scale > targetScale)) {
                // 16 ms is about one frame at 60 fps. Example: going from 1.0 to 2.0, ten steps
                // reach 1.967 and the eleventh reaches 2.105, then the correction 2 / 2.105 lands
                // on 2.0.
                postDelayed(this, 16);
            } else {
                // The last step lands exactly on the target.
                float last = targetScale / scale;
                matrix.postScale(last, last, x, y);
                keepBoxCovered();
                setImageMatrix(matrix);
                // Clearing this lets one-finger drags move the picture again.
                isAutoScaling = false;
            }
        }
    }
}
