/*
 * On click, redraws the StrokeTextView only when its normal and pressed stroke colors differ;
 * identical colors need no repaint.
 */
package com.landedor.live.ui;

import android.view.View;

class StrokeTextClickListener implements View.OnClickListener {
	final StrokeTextView view;

	StrokeTextClickListener(StrokeTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.strokeColor != view.pressedStrokeColor) {
			view.invalidate();
		}
	}
}
