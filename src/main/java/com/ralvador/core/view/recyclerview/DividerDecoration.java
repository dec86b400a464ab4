/*
 * getItemOffsets reserves a gap of mSize pixels after each item, and onDraw paints mDrawable into
 * that gap. Both use the same position test, so the last item and views with no adapter position
 * get neither. The public constructor turns dp and a colour into pixels and a ColorDrawable. The
 * Builder makes a vertical divider from a drawable and a pixel size.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after every item of a list but the last: a line below each row of a vertical
 * list, or after each item of a horizontal one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Drawable mDrawable;

    /** A divider of sizeDp in the colour, for a list of the orientation (LinearLayoutManager's). */
    public DividerDecoration(Context context, int orientation, float sizeDp, int color) {
        // Rounds dp to whole pixels; 0.5dp at density 3 is 1.5, which rounds to 2px.
        this(orientation, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                context.getResources().getDisplayMetrics())), new ColorDrawable(color));
    }

    DividerDecoration(int orientation, int sizePx, Drawable drawable) {
        mOrientation = orientation;
        mSize = sizePx;
        mDrawable = drawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item is judged against the state's item count, so it gets no gap even when it
        // is not on screen with the others; NO_POSITION views are skipped the same way.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        // Any orientation other than VERTICAL is treated as horizontal, and the gap goes to the
        // item's right.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no drawable, the gap from getItemOffsets stays empty; with size 0 there is no gap
        // to fill.
        if (mDrawable == null || mSize <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Fills the gap below the row across the row's width; a row ending at y=200 with
                // mSize 2 gets a divider from 200 to 202.
                int top = child.getBottom();
                mDrawable.setBounds(child.getLeft(), top, child.getRight(), top + mSize);
            } else {
                // Fills the gap to the right of the item, over the item's height.
                int left = child.getRight();
                mDrawable.setBounds(left, child.getTop(), left + mSize, child.getBottom());
            }
            mDrawable.draw(c);
        }
    }

    /** Builds the divider below the rows of a vertical list from a drawable and a size in pixels. */
    public static class Builder {
        private final Context mContext;
        private Drawable mDrawable;
        /**
         * Starts at 0, so a Builder given no size yields no gap and no divider.
         */
        private int mSize;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder drawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder drawable(int drawableRes) {
            // Resolves the resource with the builder's context.
            return drawable(ContextCompat.getDrawable(mContext, drawableRes));
        }

        /**
         * setDrawable and setSize are other names for drawable and size.
         */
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

        public DividerDecoration build() {
            // The orientation is fixed here; the public constructor is the only public way to get
            // a horizontal divider.
            return new DividerDecoration(LinearLayoutManager.VERTICAL, mSize, mDrawable);
        }
    }
}
