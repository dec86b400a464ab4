/*
 * Mirrors a ViewPager as a row of TextView tabs inside a horizontal scroll view. setViewPager
 * registers this view as the pager's page-change listener and rebuilds the tabs from the adapter
 * in notifyDataSetChanged. setCurrentItem then turns the pager, marks one tab selected and scrolls
 * that tab toward the centre. Page events from the pager re-run setCurrentItem on selection and
 * are passed on to the optional listener. tabWidth is the hook that subclasses override to give
 * tabs a fixed width, and a fixed width also drops the side padding.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.news.R;

/**
 * A scrolling row of tabs, one per pager page, titled by the adapter's page titles; each tab is as
 * wide as its title. The selected page's tab is selected and scrolled into the middle, and tapping
 * a tab turns the pager to its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The last index given to setCurrentItem; it is kept across rebuilds and clamped to the new
     * page count.
     */
    private int mSelectedTabIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns here, so this view is not added as its listener a
        // second time, which would make it handle each event twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // The old pager must drop this listener, or its page changes would still move these
            // tabs.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        // The pager is turned from here as well, so a tab tap and a rebuild both move the pager
        // and the tabs together.
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Puts the tab's centre at the view's centre: a tab with left 300 and width 100 in
                // a view 400 wide scrolls to 300 - (400 - 100) / 2 = 150, so the tab spans 300 to
                // 400 of the visible range 150 to 550.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Each tab's width: as wide as its title (with padding) here; subclasses may fix it. */
    protected int tabWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Only wrap-content tabs get 16 dp on each side; a fixed-width tab gets no padding, so its
        // title is centred in the whole width.
        int padding = tabWidth() != LayoutParams.WRAP_CONTENT ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // A final copy of i for the click listener, so each tab turns the pager to its own
            // page.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page with no title gets an empty tab rather than no tab, which keeps tab indexes
            // equal to page indexes.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.tab_page_indicator_text, null));
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth(), LayoutParams.MATCH_PARENT));
        }
        // For example, with index 5 and a new adapter of 3 pages the index becomes 2; with 0 pages
        // it becomes -1, and the check below then skips selection.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        if (mSelectedTabIndex >= 0) {
            setCurrentItem(mSelectedTabIndex);
        }
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe on the pager arrives here, so the tabs follow the pager before the outside
        // listener is told.
        setCurrentItem(position);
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
