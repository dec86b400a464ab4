/*
 * A vertical picker that keeps adapter item views in a private LinearLayout and draws it shifted,
 * so that the current item sits between two lines at the centre. Drags call doScroll directly.
 * Flings, animated setCurrentItem calls and justify drive a Scroller through the animator
 * runnable, which posts itself each frame and also calls doScroll. doScroll keeps scrollingOffset
 * within one item height by moving currentItem, notifies the changing listeners and marks the
 * items for rebuild. When the Scroller stops, justify rolls the leftover offset to zero so that an
 * item ends centred.
 */
package com.ralvador.news.view.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ralvador.news.view.wheel.adapters.WheelViewAdapter;
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker: the adapter's items roll past a centre line and the centre item is the
 * current one. Dragging or flinging scrolls it and settles on the nearest item; a tap on an item
 * is reported to the click listeners.
 */
public class WheelView extends View {

    /**
     * Default number of rows the view is sized to show.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Fallback item height, used until a real item has been measured.
     */
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    /**
     * Duration in ms of animated moves; justify uses half of it.
     */
    private static final int SCROLL_DURATION = 400;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Pixel height of one row, taken in buildItems from the first measured valid row. While it is
     * 0, getItemHeight falls back to 40dp.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;

    private WheelViewAdapter viewAdapter;
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout. It may be negative or past the end, where
     * empty views fill the rows.
     */
    private int firstItem;
    /**
     * False when itemsLayout must be rebuilt before the next draw. invalidateWheel clears it, and
     * so does doScroll when the current item changes.
     */
    private boolean itemsBuilt = false;

    /**
     * Pixel shift of the rows from their centred place; a positive value moves them down, toward
     * earlier items. doScroll keeps its size under one item height, and under half an item at a
     * non-cyclic end.
     */
    private int scrollingOffset;
    /**
     * Last Scroller Y seen by the animator. Each frame's step is measured from it, so it is reset
     * to 0 before every new scroll or fling.
     */
    private int lastScrollY;
    /**
     * True while a drag, fling or roll is under way. The animator reads it to call justify once
     * the Scroller stops.
     */
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both callbacks mark the rows for rebuild; an invalidation also empties the item
            // layout at once.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    /**
     * Runs once per frame while the Scroller moves and turns the change in its Y into a doScroll
     * call. The step is last minus current, so a Scroller run to -d moves the rows by +d in total.
     */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                post(this);
            } else if (isScrollingPerformed) {
                // When the Scroller stops, justify starts a roll to the nearest item and returns
                // true. Once the offset is zero it returns false and scrolling ends.
                if (!justify()) {
                    isScrollingPerformed = false;
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or roll, so the finger takes over from where the
                // rows are.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                isScrollingPerformed = true;
                // distanceY is the old Y minus the new Y, so it is negated: dragging down gives a
                // positive step and moves the rows down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                isScrollingPerformed = true;
                // The fling's limits are set very wide. doScroll, not the Scroller, stops a
                // non-cyclic wheel at its ends.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                post(animator);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int height = getItemHeight();
                int distance = (int) e.getY() - getHeight() / 2;
                // Rounds the tap's distance from the centre to the nearest whole row. Example with
                // rows 40 high: a tap 50px below the centre gives (50 + 20) / 40 = 1, the next
                // item; 15px above gives (-15 - 20) / 40 = 0, the current item.
                int items = (distance + (distance > 0 ? height / 2 : -height / 2)) / height;
                int index = currentItem + items;
                // A tap past the ends of a non-cyclic wheel reports nothing. On a cyclic wheel the
                // index wraps.
                if (isValidItemIndex(index)) {
                    notifyClickListenersAboutClick(normalize(index));
                }
                return true;
            }
        });
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(dip(1));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Keeps the current item inside the new adapter's range. An empty adapter leaves it at 0.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to index (clamped, or wrapped when cyclic); animated moves roll the wheel there. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes wrap on a cyclic wheel, so -1 with 10 items becomes 9; a non-cyclic
        // wheel ignores them.
        if (index < 0 || index >= count) {
            if (isCyclic) {
                index = normalize(index);
            } else {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        // Animation needs a measured row height. Before the first build the move happens at once.
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            isScrollingPerformed = true;
            // Scrolls toward the target row. The animator turns the Scroller's motion into
            // doScroll calls, which change currentItem and notify listeners along the way.
            scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight - scrollingOffset, SCROLL_DURATION);
            post(animator);
        } else {
            // Without animation any offset is dropped, and the change is reported once.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidateWheel(false);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    /** Rebuilds the item views on the next draw (after the adapter's data changed). */
    public void invalidateWheel(boolean clearCaches) {
        // requestLayout leads to onMeasure, which rebuilds the rows. onDraw also rebuilds them if
        // this flag is still false.
        itemsBuilt = false;
        if (clearCaches && itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        int count = itemsCount();
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    private int normalize(int index) {
        int count = itemsCount();
        if (count == 0) {
            return 0;
        }
        // Java's remainder keeps the sign, so negative results are shifted up: -3 with 10 items
        // gives -3, then 7.
        index %= count;
        return index < 0 ? index + count : index;
    }

    private int getItemHeight() {
        return itemHeight > 0 ? itemHeight : dip(DEF_ITEM_HEIGHT_DP);
    }

    private int dip(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void buildItems(int widthSpec) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        // Builds visibleItems / 2 + 1 rows on each side of the current item, one more than fully
        // shows, so rows scrolled partly into view already exist. With 5 visible and current item
        // 10, rows 7 to 13 are built.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = firstItem; i <= currentItem + half; i++) {
            View view = null;
            // A slot with no valid index, or an item the adapter returns as null, gets the
            // adapter's empty item. Failing that it gets a blank view one row high, so every row
            // keeps its place.
            if (isValidItemIndex(i)) {
                view = viewAdapter.getItem(normalize(i), null, itemsLayout);
            }
            if (view == null && viewAdapter != null) {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
            }
            itemsLayout.addView(view);
        }
        // Rows are measured with unlimited height so each takes its natural height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            int h = itemsLayout.getChildAt(i).getMeasuredHeight();
            // The first valid row with a height sets itemHeight. Every position is computed as an
            // index times this value, so rows are taken to be equal in height.
            if (h > 0 && isValidItemIndex(firstItem + i)) {
                itemHeight = h;
                break;
            }
        }
        itemsBuilt = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, rows measure at their natural width and the wheel takes the widest.
        // Otherwise rows get exactly the inner width.
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        buildItems(childWidthSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        }
        // Height defaults to visibleItems rows plus padding. An exact spec replaces it, and an
        // at-most spec caps it.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemsLayout != null) {
            // itemsLayout is not a child view, so it is laid out here by hand at its measured
            // height.
            itemsLayout.layout(0, 0, r - l - getPaddingLeft() - getPaddingRight(), itemsLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        if (!itemsBuilt || itemsLayout == null) {
            // Covers a draw after invalidateWheel or doScroll without a new measure pass, as
            // happens while scrolling.
            buildItems(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY));
            itemsLayout.layout(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), itemsLayout.getMeasuredHeight());
        }
        int height = getItemHeight();
        // top is the y inside itemsLayout that sits at the view's top when the current row is
        // centred. Example: current 10, first 7, rows 40, view 200: top = 3 * 40 + (40 - 200) / 2
        // = 40, so row 10 starts at 120 - 40 = 80 and spans 80 to 120.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.save();
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        // Two lines mark the centre row, one row height apart.
        canvas.drawLine(0, center - height / 2f, getWidth(), center - height / 2f, linePaint);
        canvas.drawLine(0, center + height / 2f, getWidth(), center + height / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, touches are consumed and ignored.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, the parent is asked not to intercept, so a scrolling
            // container does not take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            // On release with no fling running, justify settles on the nearest item. A fling calls
            // justify through the animator when it ends.
            justify();
        }
        return true;
    }

    /** Moves the items by delta pixels, changing the current item for each item height passed. */
    private void doScroll(int delta) {
        int height = getItemHeight();
        scrollingOffset += delta;
        // Counts whole rows passed. Integer division rounds toward zero, so the remainder keeps
        // the offset's sign. Example: rows 40, offset 95: count 2, current 10 becomes 8 and the
        // offset 15.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = itemsCount();
        if (isCyclic && itemCount > 0) {
            pos = normalize(pos);
        } else {
            // At a non-cyclic end the move stops at the first or last item, and count shrinks to
            // the steps actually taken.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            }
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
            // The current item changed, so the rows are rebuilt on the next draw.
            itemsBuilt = false;
        }
        scrollingOffset = offset - count * height;
        if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == itemCount - 1 && scrollingOffset < 0))) {
            // At a non-cyclic end the leftover offset is capped at half a row, letting the wheel
            // stretch a little past the end before justify pulls it back.
            scrollingOffset = Math.max(-height / 2, Math.min(height / 2, scrollingOffset));
        }
        invalidate();
    }

    /** Rolls to the nearest item; false when already in place. */
    private boolean justify() {
        int height = getItemHeight();
        int offset = scrollingOffset;
        if (offset == 0) {
            isScrollingPerformed = false;
            return false;
        }
        int delta;
        // Moving on is allowed only if an item exists in that direction.
        boolean canMove = offset > 0 ? (isCyclic || currentItem > 0) : (isCyclic || currentItem < itemsCount() - 1);
        // More than half a row off moves on to the neighbour; otherwise the rows roll back.
        // Example: rows 40, offset 25: delta 15, the offset reaches 40 and doScroll moves one
        // item. Offset 15: delta -15, back to centre.
        if (Math.abs(offset) > height / 2 && canMove) {
            delta = offset > 0 ? height - offset : -height - offset;
        } else {
            delta = -offset;
        }
        lastScrollY = 0;
        // Runs for half the usual duration. The Scroller goes to -delta because the animator
        // negates each step.
        scroller.startScroll(0, 0, 0, -delta, SCROLL_DURATION / 2);
        post(animator);
        return true;
    }
}
