/*
 * TextView that draws its text twice in onDraw: first as a rounded stroke outline in strokeColor,
 * or in pressedStrokeColor while pressed if that is non-zero, then filled in the normal text
 * colour on top. The two-argument constructor reads both colours and the stroke width from the
 * StrokeTextView styleable, and every constructor installs the click listener.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.landedor.live.R;

public class StrokeTextView extends TextView {

    /**
     * Fully transparent by default, so without attributes the outline cannot be seen.
     */
    int strokeColor = 0x00000000;//文字描边的颜色
    int pressedStrokeColor = 0x00000000;

    /**
     * In pixels; a dimension attribute replaces it when given.
     */
    private int strokeWidth = 2;//文字变粗

    View.OnClickListener clickListener = new StrokeTextClickListener(this);
    public StrokeTextView(final Context context) {
        super(context);
        initClickListener();
    }

    public StrokeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Indices 0, 1 and 2 follow the attribute order of the StrokeTextView styleable.
        strokeColor = array.getColor(0, strokeColor);
        pressedStrokeColor = array.getColor(1, pressedStrokeColor);
        strokeWidth = array.getDimensionPixelSize(2, strokeWidth);
        array.recycle();

        initClickListener();
    }

    public StrokeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // No attributes are read here, so the default colours and width apply.
        initClickListener();
    }

    private void initClickListener() {
        setOnClickListener(clickListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //记下文字的前景色，在第二次绘制时恢复
        ColorStateList textColor = getTextColors();
        TextPaint textPaint = getPaint();

        //开始画文字
        textPaint.setStyle(Paint.Style.STROKE);//设置文字的样式（空心描边效果）
        textPaint.setStrokeJoin(Paint.Join.ROUND);//设置文本连接处的风格为圆形
        textPaint.setStrokeMiter(10f);//设置描边的斜接限制

        // A pressedStrokeColor of 0 counts as unset and falls back to strokeColor.
        setTextColor(isPressed() && pressedStrokeColor != 0?pressedStrokeColor : strokeColor);//设置要画的颜色
        textPaint.setStrokeWidth(strokeWidth);//设置笔触的宽度

        super.onDraw(canvas);
        textPaint.setStyle(Paint.Style.FILL);//前景色（接下来我们就要用前景色来画同样的一个文本了）
        // Restores the saved colour list, so the fill pass and later draws use the normal text
        // colour.
        setTextColor(textColor);
        super.onDraw(canvas);
    }
}
