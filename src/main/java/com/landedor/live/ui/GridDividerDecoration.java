/*
 * Draws a divider drawable below and to the right of each visible child of a grid RecyclerView,
 * and reserves matching space for it. onDraw paints two strips per child, one along its bottom
 * edge and one along its right edge, sized from the drawable's intrinsic height and width.
 * getItemOffsets sets the space for each adapter position: it asks isLastRow and isLastColumn,
 * which depend on a GridLayoutManager or StaggeredGridLayoutManager and its span count, and drops
 * the right gap in the last column and the bottom gap in the last row.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.landedor.live.R;

/** 网格列表的分隔线
  * 1、drawHorizontalDividers
  * 2、drawVerticalDividers
  * 3、getItemOffsets
  */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute set passed to obtainStyledAttributes in the constructor; the divider itself is
     * loaded from a resource below.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    public GridDividerDecoration(Context context) {
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        // The drawable used comes from this resource, not from the styled attribute. Its intrinsic
        // width and height set the thickness of every strip and gap.
        divider = ContextCompat.getDrawable(context, R.drawable.divider_present);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * Returns -1 for any other layout manager. isLastRow and isLastColumn test the same two
     * manager types, so they return false before ever using -1.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * Each strip spans the child's width plus its side margins and one divider width, so it also
     * fills the corner below the vertical strip. Example: child left 0, right 100, no margins, 2x2
     * divider gives bounds (0, bottom, 102, bottom + 2).
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    /**
     * The vertical strip runs from the top margin to the bottom margin only; the bottom-right
     * corner is covered by the horizontal strip.
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * In a grid or vertical staggered layout, position p is in the last column when p + 1 is a
     * multiple of spanCount; spanCount 3 gives positions 2, 5, 8. In a horizontal staggered
     * layout, the last column is every position at or past the largest multiple of spanCount not
     * above childCount.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
            int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // Example: 10 items and spanCount 3 give 10 - 1 = 9, so only position 9 counts as
                // the last column.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * In a grid or vertical staggered layout, p is in the last row when p + spanCount reaches the
     * item count: 10 items and 3 spans give positions 7, 8 and 9. In a horizontal staggered
     * layout, the last row is each p whose p + 1 is a multiple of spanCount.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
            int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {


            if (pos + spanCount >= childCount)// 如果是最后一行，则不需要绘制底部
            {
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            //StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                if (pos + spanCount >= childCount)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
                //StaggeredGridLayoutManager 且横向滚动
            } else {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
        // This is the adapter's full item count, not the attached children, so the row and column
        // tests work on adapter positions and an adapter must be set.
        int childCount = parent.getAdapter().getItemCount();


        // Four cases: last row and last column gets no space, last row only gets a right gap, last
        // column only gets a bottom gap, and every other item gets both.
        if (isLastRow(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
            {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }
}
