/*
 * RecyclerView decoration that puts a fixed gap to the right of every item and none on any other
 * side. The gap is given in pixels or read from a dimension resource.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpaceItemDecoration(Context context, int spacingRes) {
        // getDimensionPixelSize turns the resource into whole pixels.
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass set; for example, a spacing of 8 gives the Rect (0, 0,
        // 8, 0).
        outRect.set(0, 0, spacing, 0);
    }
}
