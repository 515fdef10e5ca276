/*
 * Tracks the soft keyboard from layout changes. onLayout remembers the largest bottom edge seen so
 * far. A bottom below that maximum is read as keyboard shown (-3), and a return to the maximum
 * after that as keyboard hidden (-2). The first layout reports -1. onSizeChanged separately stores
 * how much the height shrank as the keyboard height. For example, with bottoms of 1920, then 1200,
 * then 1920, the listener gets -1, then -3, then -2, and keyboardHeight becomes 720.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义RelativeLayout，重写onLayout方法监听键盘的收缩、弹起，
 * 并在onSizeChanged中记录键盘的高度
 */
public class KeyboardRelativeLayout extends RelativeLayout {
    /**
     * 布局是否被初始化过
     */
    private boolean laidOut = false;

    /**
     * 键盘是否弹出
     */
    private boolean keyboardShown = false;

    /**
     * 键盘高度，即布局高度缩小的差值
     */
    public int keyboardHeight = 0;

    /**
     * 记录布局底部位置的最大值
     */
    public int maxBottom;

    /**
     * 键盘弹出或收缩的状态监听器
     */
    private KeyboardStateListener keyboardListener;

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public void setOnKeyboardStateChangedListener(
            KeyboardStateListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout after construction takes this branch; it sets the starting maximum
        // and reports -1.
        if (!laidOut) {
            // 表示布局初始化
            laidOut = true;
            maxBottom = b;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-1);
            }
        } else {
            // 记录最大的底部位置
            this.maxBottom = (this.maxBottom < b) ? b
                    : this.maxBottom;
        }

        // 底部位置变小表示键盘弹出
        if (laidOut && (maxBottom > b)) {
            keyboardShown = true;
            if (this.keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-3);
            }
        }

        // Requires a prior -3, so a layout at full height without a shown keyboard sends nothing.
        if (laidOut && (keyboardShown) && (maxBottom == b)) {
            keyboardShown = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-2);
            }
        }
    }

    /**
     * 获取记录的布局底部位置最大值
     *
     * */
    public int getMaxBottom() {
        return maxBottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 高度缩小的差值即键盘高度
        int changeSize = oldh - h;
        if (changeSize > 0) {
            keyboardHeight = changeSize;
        }
    }

    /**
     * 键盘状态监听接口，状态码：默认初始-1,隐藏（收缩）-2,显示（弹起）-3
     * 
     */
    public interface KeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }
}
