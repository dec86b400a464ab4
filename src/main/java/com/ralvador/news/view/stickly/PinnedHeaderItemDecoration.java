/*
 * Each onDrawOver first calls attach, which follows adapter changes and installs the touch
 * handling once. It then looks back from the first row's adapter position to the nearest pinned
 * item. It binds that item into a private holder the adapter creates, measures it by hand and
 * draws it at a top that the next pinned row may push up. The drawn bounds go into mHeaderRect,
 * which the touch listener tests, and taps and long presses inside it become header click calls
 * carrying the id of the child hit.
 */
package com.ralvador.news.view.stickly;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.view.stickly.callback.OnHeaderClickListener;

/**
 * Keeps the last item of the pinned view type above the first visible row drawn at the top of the
 * RecyclerView, pushed up by the next such item as it arrives. Unless header clicks are disabled,
 * taps on the pinned header (or on its children with the ids given to setClickIds) go to the
 * header click listener.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only when the adapter does not implement PinnedHeaderAdapter.
     */
    private final int mPinnedType;
    private final int[] mClickIds;
    private final boolean mDisableHeaderClick;
    private final OnHeaderClickListener mHeaderClickListener;

    private RecyclerView mParent;
    private RecyclerView.Adapter mAdapter;
    /**
     * A holder created straight from the adapter and never added to the list; it is only drawn
     * onto the canvas.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderType;
    /**
     * NO_POSITION while nothing is pinned, which also turns off touch interception.
     */
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    private int mHeaderTop;
    /**
     * In the list's coordinates and refreshed on each draw; empty when nothing is pinned.
     */
    private final Rect mHeaderRect = new Rect();
    private GestureDetector mGestureDetector;

    private PinnedHeaderItemDecoration(Builder builder) {
        mPinnedType = builder.pinnedType;
        mClickIds = builder.clickIds;
        mDisableHeaderClick = builder.disableHeaderClick;
        mHeaderClickListener = builder.headerClickListener;
    }

    public int getPinnedHeaderPosition() {
        return mHeaderPosition;
    }

    public View getPinnedHeaderView() {
        return mHeaderHolder == null ? null : mHeaderHolder.itemView;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attach(parent);
        // The first child stands for the top row.
        View first = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        int firstPos = first == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(first);
        // Example: with pinned items at 3 and 15 and position 12 at the top, the header shows item
        // 3.
        int headerPos = findHeaderPosition(firstPos);
        if (headerPos == RecyclerView.NO_POSITION) {
            mHeaderPosition = RecyclerView.NO_POSITION;
            mHeaderRect.setEmpty();
            return;
        }
        bindHeader(parent, headerPos);
        View header = mHeaderHolder.itemView;
        int headerHeight = header.getMeasuredHeight();
        // The next pinned item pushes the current one up as it reaches the top.
        mHeaderTop = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos > headerPos && isPinnedType(pos)) {
                int top = child.getTop();
                if (top < mHeaderTop + headerHeight && top > mHeaderTop) {
                    mHeaderTop = top - headerHeight;
                }
                // Only the first pinned row after the header can push it.
                break;
            }
        }
        mHeaderRect.set(parent.getPaddingLeft(), mHeaderTop, parent.getPaddingLeft() + header.getMeasuredWidth(), mHeaderTop + headerHeight);
        c.save();
        // The header was laid out at 0,0, so the canvas is moved to where it belongs.
        c.translate(parent.getPaddingLeft(), mHeaderTop);
        header.draw(c);
        c.restore();
    }

    /** An adapter that tells which of its view types are pinned (instead of the one type given to the builder). */
    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }

    private boolean isPinnedType(int position) {
        // Keeps stale or out-of-range positions from reaching the adapter.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return false;
        }
        int type = mAdapter.getItemViewType(position);
        // An adapter that implements PinnedHeaderAdapter overrides the builder's type.
        return mAdapter instanceof PinnedHeaderAdapter ? ((PinnedHeaderAdapter) mAdapter).isPinnedViewType(type) : type == mPinnedType;
    }

    private int findHeaderPosition(int fromPosition) {
        if (mAdapter == null || fromPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // The start is clamped so that a position left over from larger data does not go past the
        // end.
        for (int pos = Math.min(fromPosition, mAdapter.getItemCount() - 1); pos >= 0; pos--) {
            if (isPinnedType(pos)) {
                return pos;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    private void bindHeader(RecyclerView parent, int position) {
        int type = mAdapter.getItemViewType(position);
        // A holder made for one view type cannot show another, so a new one is created and its
        // position reset to force a bind.
        if (mHeaderHolder == null || mHeaderType != type) {
            mHeaderHolder = mAdapter.onCreateViewHolder(parent, type);
            mHeaderType = type;
            mHeaderPosition = RecyclerView.NO_POSITION;
        }
        // It also rebinds and remeasures when the header asked for a new layout, for example after
        // its content changed size.
        if (position != mHeaderPosition || mHeaderHolder.itemView.isLayoutRequested()) {
            mAdapter.onBindViewHolder(mHeaderHolder, position);
            mHeaderPosition = position;
            View header = mHeaderHolder.itemView;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // A fixed height in the layout params is used exactly; MATCH_PARENT, WRAP_CONTENT and
            // 0 fall back to at most the list's height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    private void attach(final RecyclerView parent) {
        // The held header came from the old adapter, so it is dropped.
        if (mAdapter != parent.getAdapter()) {
            mAdapter = parent.getAdapter();
            mHeaderHolder = null;
            mHeaderPosition = RecyclerView.NO_POSITION;
        }
        // The gesture detector and touch listener are set up once per RecyclerView.
        if (mParent == parent) {
            return;
        }
        mParent = parent;
        // The builder leaves this true, so clicks stay off until disableHeaderClick(false).
        if (mDisableHeaderClick) {
            return;
        }
        mGestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return dispatchClick(e, false);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatchClick(e, true);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Touches outside the drawn header go on to the list untouched.
                if (mHeaderPosition == RecyclerView.NO_POSITION || !mHeaderRect.contains((int) e.getX(), (int) e.getY())) {
                    return false;
                }
                mGestureDetector.onTouchEvent(e);
                // Only the up event is claimed, so the row drawn beneath the header does not also
                // take the tap; earlier events go both to the detector and to the list.
                return e.getAction() == MotionEvent.ACTION_UP;
            }
        });
    }

    private boolean dispatchClick(MotionEvent e, boolean longClick) {
        // Returns false when nothing is bound, there is no listener or the touch is outside the
        // header.
        if (mHeaderHolder == null || mHeaderClickListener == null || !mHeaderRect.contains((int) e.getX(), (int) e.getY())) {
            return false;
        }
        View header = mHeaderHolder.itemView;
        // Example: a tap at (30, 10) on a header whose rect starts at (0, -15) is (30, 25) inside
        // the header.
        int x = (int) e.getX() - mHeaderRect.left;
        int y = (int) e.getY() - mHeaderRect.top;
        View target = header;
        int id = -1;
        if (mClickIds != null) {
            // The first listed id whose visible child contains the point wins; with no match the
            // header itself is reported with id -1.
            for (int clickId : mClickIds) {
                View child = header.findViewById(clickId);
                if (child != null && child.getVisibility() == View.VISIBLE && contains(header, child, x, y)) {
                    target = child;
                    id = clickId;
                    break;
                }
            }
        }
        if (longClick) {
            mHeaderClickListener.onHeaderLongClick(target, id, mHeaderPosition);
        } else {
            mHeaderClickListener.onHeaderClick(target, id, mHeaderPosition);
        }
        return true;
    }

    /**
     * Adds up the layout offsets from the child up to the header. Example: a child at left 20
     * inside a container at left 10 starts at 30.
     */
    private static boolean contains(View header, View child, int x, int y) {
        int left = 0;
        int top = 0;
        View v = child;
        while (v != null && v != header) {
            left += v.getLeft();
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }

    public static class Builder {
        private final int pinnedType;
        private int[] clickIds;
        private boolean disableHeaderClick = true;
        private OnHeaderClickListener headerClickListener;

        /** @param pinnedType the adapter view type of the items that pin */
        public Builder(int pinnedType) {
            this.pinnedType = pinnedType;
        }

        /** Children of the header whose taps are reported with their id. */
        public Builder setClickIds(int... clickIds) {
            this.clickIds = clickIds;
            return this;
        }

        public Builder disableHeaderClick(boolean disable) {
            this.disableHeaderClick = disable;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            this.headerClickListener = listener;
            return this;
        }

        /**
         * Same as setHeaderClickListener.
         */
        public Builder setMyHeaderClickListener(OnHeaderClickListener listener) {
            return setHeaderClickListener(listener);
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
