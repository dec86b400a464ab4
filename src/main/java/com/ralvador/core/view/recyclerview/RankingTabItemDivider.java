/*
 * Splits one gap of `space` pixels between neighbouring cells so that each pair of adjacent
 * columns is exactly `space` apart and the outer columns sit flush with the edges. The column and
 * row of each item come from the given layout manager's span lookup, called with the spanCount
 * passed here. Every row after the first is pushed down by the same gap.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spaceDp between the cells of a grid of spanCount columns (none at the outer edges),
 * with the same gap between rows.
 */
public class RankingTabItemDivider extends RecyclerView.ItemDecoration {

    private final GridLayoutManager layoutManager;
    private final int space;
    private final int spanCount;

    public RankingTabItemDivider(Context context, GridLayoutManager layoutManager, int spaceDp, int spanCount) {
        this.layoutManager = layoutManager;
        // The dp value is converted to pixels by the screen density and rounded; for example, 8dp
        // at density 2.75 gives 22px.
        this.space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        // With space 30 and spanCount 3: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each facing pair adds up to 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The span group index is the row, so the first row gets no top gap.
        if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) > 0) {
            outRect.top = space;
        }
    }
}
