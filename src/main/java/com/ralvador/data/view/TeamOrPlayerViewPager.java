/*
 * Builds its layout in code: a fixed-height MagicIndicator title row above a ViewPager that fills
 * the rest. Both setters go through show, which copies the tab list into mTabs, installs a fresh
 * pager adapter and navigator over it, and picks the default tab. mTabs is the one source for
 * titles, pages and the thread-button check. Each setter clears the pager's page-change listeners
 * before ViewPagerHelper.bind attaches the indicator again, so repeated calls do not pile up
 * listeners.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.news.model.DataTabsInfoModel;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The data tabs of a team, player or coach: a row of tab titles over a pager with each tab's web
 * page. The thread button shows while the tab of the team's or player's group is selected.
 */
public class TeamOrPlayerViewPager extends LinearLayout {
    private final MagicIndicator mIndicator;
    private final ViewPager mViewPager;
    private final List<DataTabsInfoModel> mTabs = new ArrayList<>();

    public TeamOrPlayerViewPager(Context context) {
        this(context, null);
    }

    public TeamOrPlayerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mIndicator = new MagicIndicator(context);
        // The title row is 44dp; at density 3.0, for example, that is 132 px.
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        mViewPager = new ViewPager(context);
        // generateViewId gives the pager an id that does not clash with resource ids.
        mViewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take all the height left below the title row.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setViewPagerData(DataTabsInfoModel tabs, String objectId, String type, FragmentManager fragmentManager,
                                 final TextView createThreadTv, final int groupId, String page) {
        show(tabs);
        // Removes the previous call's listeners, including the one bind added, before new ones are
        // attached.
        mViewPager.clearOnPageChangeListeners();
        if (createThreadTv != null) {
            ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The button shows only when a positive groupId matches the selected tab's
                    // group id; the size check covers positions beyond the current list.
                    boolean groupTab = groupId > 0 && position < mTabs.size() && mTabs.get(position).getGroup_id() == groupId;
                    createThreadTv.setVisibility(groupTab ? VISIBLE : GONE);
                }
            };
            mViewPager.addOnPageChangeListener(listener);
            // Called once by hand so the button matches the tab already selected. show chose that
            // tab before this listener existed, and onPageSelected fires only on later changes.
            listener.onPageSelected(mViewPager.getCurrentItem());
        }
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    public void setCoachData(DataTabsInfoModel tabs, String objectId, boolean isNewData, FragmentManager fragmentManager) {
        show(tabs);
        mViewPager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void show(DataTabsInfoModel tabs) {
        mTabs.clear();
        if (tabs != null && tabs.getList() != null) {
            mTabs.addAll(tabs.getList());
        }
        // A new adapter on each call makes the pager rebuild its pages from the new mTabs.
        mViewPager.setAdapter(new TabPages());
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                // Opaque ARGB colours for unselected and selected titles.
                title.setNormalColor(0xFF888888);
                title.setSelectedColor(0xFF16B13A);
                title.setText(mTabs.get(index).getTitle());
                // A tap on a title selects its page; bind keeps the titles in step when pages are
                // swiped.
                title.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }
        });
        mIndicator.setNavigator(navigator);
        // The default tab applies only when it is above 0 and in range. For example, tabs_default
        // 2 with three tabs opens the third tab without animation, while 0 or 3 leaves the pager
        // on the page the new adapter starts at.
        if (tabs != null && tabs.getTabs_default() > 0 && tabs.getTabs_default() < mTabs.size()) {
            mViewPager.setCurrentItem(tabs.getTabs_default(), false);
        }
    }

    /**
     * Each page is its own key: instantiateItem returns the WebView it added, isViewFromObject
     * compares identity, and destroyItem removes that same view.
     */
    private class TabPages extends PagerAdapter {
        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each instantiation creates a fresh WebView; a tab without a url shows a blank page.
            WebView page = new WebView(container.getContext());
            String url = mTabs.get(position).getUrl();
            if (url != null) {
                page.loadUrl(url);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
