/*
 * Detects single quick taps on a relative layout and reports each one to an OnFlyHeartListener.
 * onTouchEvent keeps copies of the last down and up events. On up, it counts the gesture as a tap
 * when the finger moved less than the system touch slop and lifted within the system tap timeout.
 * The layout always consumes the touch stream, so it keeps receiving the up events it needs.
 */
package com.landedor.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class FlyHeartLayout extends RelativeLayout {

	private int doubleTapTimeout;
	private int tapTimeout;
	private int doubleTapSlopSquare;
	private int touchSlopSquare;
	private MotionEvent lastDownEvent;
	private MotionEvent lastUpEvent;
	private OnFlyHeartListener flyListener = null;
	public void setOnFlyHeartListener(OnFlyHeartListener listener) {
		this.flyListener = listener;
	}
	private int flyDistance = 40;
	
	public FlyHeartLayout(Context context) {
		this(context,null);
	}
	
	public FlyHeartLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlyHeartLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchConfig(context);
	}
	
	/**
	 * The slops are squared so onTouchEvent can compare them against dx*dx + dy*dy without taking
	 * a square root.
	 */
	private void initTouchConfig(Context context) {
		 final int doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;// 双击最大间距
        touchSlopSquare = touchSlop * touchSlop;// 移动最大间距
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();// 双击最大时间
        tapTimeout = ViewConfiguration.getTapTimeout();// 单击最大时间
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int deltaX;
		int deltaY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (lastDownEvent != null)
				lastDownEvent.recycle();
			// MotionEvent.obtain keeps a copy, because the framework reuses the event it passes
			// in. The previous copy is recycled first so that only one is held.
			lastDownEvent = MotionEvent.obtain(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (lastUpEvent != null)
				lastUpEvent.recycle();
			lastUpEvent = MotionEvent.obtain(ev);
			deltaX = (int) (ev.getX() - lastDownEvent.getX());
			deltaY = (int) (ev.getY() - lastDownEvent.getY());
			// Example: a touch slop of 8 px gives 64. A lift 5 px right and 6 px down gives 25 +
			// 36 = 61, which is under 64, so it is a tap if it also ends within the tap timeout.
			if ((deltaX * deltaX + deltaY * deltaY) < touchSlopSquare
					&& (ev.getEventTime() - lastDownEvent.getEventTime() < tapTimeout)) {
				if (flyListener != null) {
					flyListener.onFlyHeart(ev);
				}
			}
			break;
		default:
			break;
		}
		super.onTouchEvent(ev);
		return true;
	}

	public interface OnFlyHeartListener {
		public void onFlyHeart(MotionEvent e);
	}
}
