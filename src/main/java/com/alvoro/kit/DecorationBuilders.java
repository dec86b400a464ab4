/*
 * Adds a column gap of mSize pixels to the right of each item that does not end a row, and paints
 * mDrawable into that gap. getItemOffsets and onDraw both ask isLastInRow, so the space reserved
 * and the space painted stay the same. Instances come from the Builder, which turns a drawable
 * resource into a Drawable through its context and passes size and drawable to the package-private
 * constructor.
 */
package com.alvoro.kit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider at the right of every item but the last of a row: the space between the
 * columns of a grid or a horizontal list (rows get theirs from a DividerDecoration).
 */
public class DecorationBuilders extends RecyclerView.ItemDecoration {

    private final int mSize;
    private final Drawable mDrawable;

    DecorationBuilders(int sizePx, Drawable drawable) {
        mSize = sizePx;
        mDrawable = drawable;
    }

    /**
     * A view with no adapter position counts as last, so it gets no gap.
     */
    private static boolean isLastInRow(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return true;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof androidx.recyclerview.widget.GridLayoutManager) {
            int span = ((androidx.recyclerview.widget.GridLayoutManager) lm).getSpanCount();
            // With 3 spans, positions 2, 5 and 8 end a row because (p + 1) % 3 == 0, and so does
            // the final item of a short last row.
            return (position + 1) % span == 0 || position == state.getItemCount() - 1;
        }
        // Other layout managers are treated as one row, so only the final item goes without a gap.
        return position == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!isLastInRow(view, parent, state)) {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without a drawable the gap stays empty, and with a size of 0 there is no gap to paint.
        if (mDrawable == null || mSize <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastInRow(child, parent, state)) {
                continue;
            }
            // The divider starts at the child's right edge and fills the mSize offset reserved
            // there, across the child's full height.
            int left = child.getRight();
            mDrawable.setBounds(left, child.getTop(), left + mSize, child.getBottom());
            mDrawable.draw(c);
        }
    }

    /** Builds the column divider from a drawable and a size in pixels. */
    public static class Builder {
        private final Context mContext;
        private Drawable mDrawable;
        private int mSize;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder drawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder drawable(int drawableRes) {
            return drawable(ContextCompat.getDrawable(mContext, drawableRes));
        }

        public Builder setDrawable(int drawableRes) {
            return drawable(drawableRes);
        }

        public Builder size(int sizePx) {
            mSize = sizePx;
            return this;
        }

        public Builder setSize(int sizePx) {
            return size(sizePx);
        }

        public DecorationBuilders build() {
            return new DecorationBuilders(mSize, mDrawable);
        }
    }
}
