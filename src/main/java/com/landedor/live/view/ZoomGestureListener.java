/*
 * A double tap toggles the zoom of a ClipZoomImageView. Below DOUBLE_TAP_SCALE it animates up to
 * that scale around the tap point, and otherwise back to initScale. No new animation starts while
 * isAutoScaling is set.
 */
package com.landedor.live.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ClipZoomImageView zoomView;
	ZoomGestureListener(ClipZoomImageView v) {
		zoomView = v;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (!zoomView.isAutoScaling) {
			if (zoomView.getScale() < ClipZoomImageView.DOUBLE_TAP_SCALE) {
				zoomView.postDelayed(zoomView.new AutoScaleRunnable(ClipZoomImageView.DOUBLE_TAP_SCALE, x, y),
						16);
				zoomView.isAutoScaling = true;
			} else {
				zoomView.postDelayed(
						zoomView.new AutoScaleRunnable(zoomView.initScale, x, y), 16);
				zoomView.isAutoScaling = true;
			}
		}
		return true;
	}
}
