/*
 * Shows floating hearts. Each addHeart call creates an ImageView with a randomly chosen coloured
 * heart and hands it, together with this layout, to a HeartAnimator. The constructor decodes one
 * heart bitmap only to learn its size and derive the start offsets, and onMeasure records half the
 * layout width. A new animator config is built on every addHeart, so it uses the latest measured
 * width.
 */
package com.landedor.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landedor.live.R;
import com.landedor.live.ui.anim.HeartAnimator;
import com.landedor.live.ui.anim.HeartAnimatorImpl;

import utils.ScreenUtils;

import java.util.Random;

public class HeartLayout extends RelativeLayout {

	private int measuredWidth;
	private int measuredHeight;

	private int xOffset;
	private int yOffset;
	private int bitmapWidth;
	private int bitmapHeight;
	private int halfWidth;
	private AttributeSet attrs = null;
	private int defStyle = 0;
	/**
	 * Red appears twice among the eight entries, so it is picked 2 times in 8 and each other
	 * colour 1 in 8.
	 */
	private static int[] heartDrawables = {
			R.drawable.ic_live_light_red,
			R.drawable.ic_live_light_blue,R.drawable.ic_live_light_green,
			R.drawable.ic_live_light_orange,
			R.drawable.ic_live_light_pink,
			R.drawable.ic_live_light_purple,
			R.drawable.ic_live_light_red
			,R.drawable.ic_live_light_yellow
			 };
	static final int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
	private Random random = new Random();
	private OnHeartLayoutListener listener;

	public void setOnHeartLayoutListener(OnHeartLayoutListener listener) {
		this.listener = listener;
	}

	private HeartAnimator animator;

	public HeartLayout(Context context) {
		this(context, null);
	}

	public HeartLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.attrs = attrs;
	}

	public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.attrs = attrs;
		this.defStyle = defStyle;
		initBitmapSize();
	}

	private void initBitmapSize() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_live_light_red);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		xOffset = ScreenUtils.getInstance(getContext()).dpToPx(20.0F) + bitmap.getWidth()
				/ 2;
		yOffset = bitmap.getHeight();
		// Only the bitmap's dimensions are kept, so the decoded bitmap is released at once.
		bitmap.recycle();
	}

	private void initAnimator(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.HeartLayout, defStyle, 0);
		// yOffset is changed on every call and never reset. With halfWidth 360 and a starting
		// yOffset of 96, calls give 86, 76 and so on down to 6, then -4. The second branch then
		// brings it back to 6, and it alternates between 6 and -4 from then on.
		if (yOffset <= halfWidth && yOffset >= 0) {
			yOffset = yOffset - 10;
		} else if (yOffset >= -halfWidth && yOffset <= 0) {
			yOffset = yOffset + 10;
		} else {
			yOffset = halfWidth;
		}

		HeartAnimator.Config config = HeartAnimator.Config
				.fromAttributes(a, halfWidth, xOffset, yOffset, bitmapHeight,
						bitmapWidth);
		this.animator = new HeartAnimatorImpl(config);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// halfWidth stays 0 until the first measure pass, and initAnimator uses it as the bound
		// for yOffset.
		halfWidth = measuredWidth / 2;
	}

	public HeartAnimator getAnimator() {
		return animator;
	}

	public void setAnimator(HeartAnimator animator) {
		// Clearing first removes the hearts still running under the old animator.
		clearAnimation();
		this.animator = animator;
	}

	@Override
	public void clearAnimation() {
		// Besides stopping each child's animation, this removes every child, so the heart views
		// leave the layout.
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			child.clearAnimation();
		}
		removeAllViews();
	}

	public void addHeart() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(heartDrawables[random
				.nextInt(heartDrawables.length)]);
		initAnimator(this.attrs, defStyle);
		animator.start(imageView, this);
	}

	public interface OnHeartLayoutListener {
	}
}
