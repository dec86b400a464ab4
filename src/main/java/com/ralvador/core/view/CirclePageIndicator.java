/*
 * Draws one dot per page of the attached ViewPager and fills the current page's dot. setViewPager
 * registers this view as the pager's page-change listener. All three callbacks forward to the
 * optional listener, and onPageSelected also stores the page and redraws. The dot count is read
 * from the pager's adapter on every measure and draw. Both use the same spacing of four radii from
 * one dot centre to the next.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page, the current page's dot filled; it passes the
 * pager's page changes on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius is 3dp in pixels; at density 2 it is 6px.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPageFill.setColor(Color.parseColor("#66FFFFFF"));
        mFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Attaching the same pager again would add this listener to it twice; the early return
        // avoids that.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks the old pager so its page changes no longer move this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts on the pager's current page, since no onPageSelected arrives for a page that
            // is already shown.
            mCurrentPage = viewPager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int pageCount() {
        // With no pager or no adapter the count is 0: the view measures to padding plus one dot's
        // height and draws nothing.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Each dot is 2r wide with a 2r gap between dots; for example 3 pages at r=6 give 36 + 24
        // = 60px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = mRadius * 4;
        float total = (count - 1) * step;
        // Centres the row: with width 60 and step 24 the total is 48 and the first centre is at 6,
        // so the dots sit at 6, 30 and 54 and just touch both edges.
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, i == mCurrentPage ? mFill : mPageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page before redrawing so the filled dot moves with the selection.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
