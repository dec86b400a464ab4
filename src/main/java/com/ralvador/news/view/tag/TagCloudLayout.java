/*
 * Builds one child per adapter tag and flows the children like words in a paragraph: left to right
 * with an 8dp gap, wrapping to a new line when the next tag would pass the right padding.
 * setAdapter registers an observer, so any change to the adapter's data rebuilds every child
 * through drawLayout. Adding the children then triggers a new measure and layout. onMeasure and
 * onLayout run the same wrapping walk, one to add up line heights and the other to place the
 * children, so the two must stay in step.
 */
package com.ralvador.news.view.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.util.DensityUtil;

/**
 * Lays its adapter's tags out left to right, starting a new line where one does not fit; a tap on
 * a tag tells the item click listener its position.
 */
public class TagCloudLayout extends ViewGroup {
    /**
     * Observer registered on the current adapter. It is kept so it can be unregistered when the
     * adapter is replaced.
     */
    private BaseTagAdapterObserver mObserver;
    private TagBaseAdapter mAdapter;
    private TagItemClickListener mListener;
    /**
     * Gap in pixels between tags on a line and between lines, fixed at 8dp at construction.
     */
    private final int mSpacing;

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = DensityUtil.dip2px(context, 8);
    }

    public void setAdapter(TagBaseAdapter adapter) {
        // Unregistering the old observer stops a replaced adapter from rebuilding this layout when
        // that adapter's data changes.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            mObserver = new BaseTagAdapterObserver();
            adapter.registerDataSetObserver(mObserver);
        }
        // This also runs for a null adapter, which clears the tags that were shown.
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void drawLayout() {
        // Every child is thrown away and made again on each call, with no view reuse.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The index is copied into a final local so that each click handler reports its own
            // position.
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for tags inside the padding. Wrapping is decided against this value.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag wraps only when its line already holds one (x > 0), so a tag wider than
            // maxWidth still gets a line to itself. Example: maxWidth 300, spacing 8, tags 120,
            // 150 and 40 wide. After the first tag x is 128; 128 + 150 = 278 fits and x becomes
            // 286; 286 + 40 = 326 > 300, so the third tag starts line two.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the spec's size. Height is the sum of the line heights plus padding,
        // fitted to the parent's limit by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, but in coordinates that start at the left padding, so
            // each tag lands on the line it was measured on.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private class BaseTagAdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any data change rebuilds every tag view.
            drawLayout();
        }
    }
}
