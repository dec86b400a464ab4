/*
 * Finds each cell's column as its adapter position modulo spanCount, which matches the grid only
 * while every item takes one span. The gap is split so that neighbours together get the full gap
 * and both outer edges get a full gap too.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of a grid: space dp between the spanCount columns and below each row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mSpanCount;

    public SpaceItemDecoration(Context context, int spaceDp, int spanCount) {
        this.mSpace = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        this.mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % mSpanCount;
        // With space 30 and spanCount 3: column 0 gets left 30 and right 10, column 1 gets 20 and
        // 20, and column 2 gets 10 and 30. Neighbours add up to 30, and each outer edge gets 30.
        outRect.left = mSpace - column * mSpace / mSpanCount;
        outRect.right = (column + 1) * mSpace / mSpanCount;
        outRect.bottom = mSpace;
    }
}
