package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * The match list ({@link MatchXListView}: pull to refresh, load more) whose section rows stay pinned at the top while the rows under them
 * scroll; the next section pushes the pinned one up. The adapter says which view types are
 * sections through {@link MatchPinnedSectionListAdapter}.
 */
public class MatchPinnedSectionListView extends MatchXListView {

    /** The adapter of a MatchPinnedSectionListView: which view types stay pinned. */
    public interface MatchPinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedOffset;

    public MatchPinnedSectionListView(Context context) {
        super(context);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private MatchPinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof MatchPinnedSectionListAdapter ? (MatchPinnedSectionListAdapter) adapter : null;
    }

    /** Whether the row at the list position (headers counted) is a section. */
    boolean isPinnedPosition(int position) {
        MatchPinnedSectionListAdapter adapter = pinnedAdapter();
        int index = position - getHeaderViewsCount();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return false;
        }
        return adapter.isItemViewTypePinned(adapter.getItemViewType(index));
    }

    /** The list position of the section pinned now, or -1. */
    public int getPinnedPosition() {
        return mPinnedPosition;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updatePinned(firstVisibleItem, visibleItemCount);
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        MatchPinnedSectionListAdapter adapter = pinnedAdapter();
        int section = -1;
        if (adapter != null) {
            for (int p = firstVisibleItem; p >= getHeaderViewsCount(); p--) {
                if (isPinnedPosition(p)) {
                    section = p;
                    break;
                }
            }
        }
        // A section whose row is still fully in place at the top needs no pinned copy.
        View first = getChildAt(0);
        if (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop()) {
            section = -1;
        }
        if (section == -1) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            View pinned = adapter.getView(section - getHeaderViewsCount(), null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinned.measure(widthSpec, heightSpec);
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
            mPinnedView = pinned;
            mPinnedPosition = section;
        }
        // The next section on screen pushes the pinned one up.
        mPinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (isPinnedPosition(position)) {
                View next = getChildAt(i);
                if (next != null) {
                    int bottom = getPaddingTop() + mPinnedView.getHeight();
                    if (next.getTop() < bottom) {
                        mPinnedOffset = next.getTop() - bottom;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
