/*
 * Lays an adapter's items out left to right and scrolls them by shifting where each child is
 * placed, not by View scrolling. The scroll state is mScrollX, bounded by maxScroll, which
 * compares the summed child widths recorded in onLayout with the inner width. Touches go through
 * dispatchTouchEvent to a GestureDetector: drags change mScrollX directly, flings hand it to a
 * Scroller that computeScroll polls each frame, and taps are matched to a child's bounds. Each
 * scroll change and each adapter change requests a layout. onLayout rebuilds the children when the
 * data is flagged as changed or the count differs, then places each child shifted left by
 * mScrollX.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's items out side by side in one row and scrolls horizontally when
 * they are wider than the view; a tap on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Horizontal offset in pixels of the content from its start, kept between 0 and maxScroll();
     * onLayout subtracts it from each child's left edge.
     */
    private int mScrollX;
    /**
     * Sum of the children's measured widths, written at the end of each onLayout; maxScroll reads
     * it, so after a data change it is stale until the next layout.
     */
    private int mContentWidth;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Set by adapter changes and by setAdapter; it makes onLayout rebuild the children even when
     * the item count is unchanged.
     */
    private boolean mDataChanged;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // Invalidation also returns the list to its start, while onChanged keeps the current
            // offset.
            mScrollX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops a running fling, so the finger takes over at the current
                // offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a drag to the left is
                // positive and raises the offset, revealing items further right.
                scrollContent((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocityX) must move
                // the offset forward; the Scroller's range 0..maxScroll keeps the fling in bounds.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The child index equals the adapter position because onLayout adds one child per
                // item in order from 0. The child bounds are already shifted by the scroll, so
                // they match the touch coordinates.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its later changes no longer trigger layouts
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        mScrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only positions that have a child can be selected. getLeft() plus mScrollX is the child's
        // unscrolled position, so the new offset puts its left edge at the view's left edge; for
        // example, left 250 with offset 100 gives 350, capped at maxScroll.
        if (position >= 0 && position < getChildCount()) {
            mScrollX = Math.min(getChildAt(position).getLeft() + mScrollX, maxScroll());
            requestLayout();
        }
    }

    private int maxScroll() {
        // Example: content 900 px wide in a view 400 px wide with 20 px padding on each side gives
        // 900 - 360 = 540. Content narrower than the inner width gives 0, so nothing scrolls.
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollContent(int dx) {
        // Clamped to 0..maxScroll; a drag pressed against either edge leaves the target unchanged
        // and requests no layout.
        int target = Math.max(0, Math.min(mScrollX + dx, maxScroll()));
        if (target != mScrollX) {
            mScrollX = target;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a height not fixed by the parent is taken from the first item; the width stays as
        // the default measure set it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View first = mAdapter.getView(0, null, this);
            if (first.getLayoutParams() == null) {
                first.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // The first item is measured with no limits, and its height plus the vertical padding
            // becomes this view's height, capped by an AT_MOST limit. The view built here with a
            // null convertView is not kept.
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int count = mAdapter.getCount();
        // A rebuild happens on flagged data changes or when the child count no longer matches the
        // adapter.
        if (mDataChanged || getChildCount() != count) {
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            for (int i = 0; i < count; i++) {
                // Old children are offered back by index as convert views, so item i can reuse the
                // view that last showed item i.
                View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items without layout params take their width from their content and fill the
                    // inner height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
            mDataChanged = false;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive explicit width is measured exactly; wrap and match widths are measured
            // unbounded. For height, MATCH_PARENT fills the inner height exactly and wrap is
            // capped by it.
            int wSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(wSpec, hSpec);
            // Each child starts where the previous one ended, shifted left by the offset. For
            // example, widths 100 and 150 with padding 10 and offset 30 place them at -20 and 80.
            int l = x - mScrollX;
            child.layout(l, getPaddingTop(), l + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x - getPaddingLeft();
        // When the content shrank, the offset is pulled back to the new maximum and a second
        // layout places the children again.
        if (mScrollX > maxScroll()) {
            mScrollX = maxScroll();
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, the Scroller's current x becomes the offset and another frame is
        // requested; once computeScrollOffset returns false, the calls stop.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector still sees every event, so drags
        // and taps also work over children that consume touches. The result is true if either side
        // handled the event.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
