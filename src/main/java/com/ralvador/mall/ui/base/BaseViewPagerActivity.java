/*
 * Shows order lists as five swipeable fragments under a tab strip, and keeps the two in sync in
 * both directions. onCreate sets the layout and sets up the title bar, whose back button finishes
 * the activity. It then attaches an adapter that pulls pages from getFragments and feeds
 * getTabTitles to the tab strip. Swiping a page selects its tab through the page-change listener,
 * and clicking a tab moves the pager and marks the tab. Subclasses may override getTabTitles,
 * getFragments and getMainTitle; the first two must match in length and order.
 */
package com.ralvador.mall.ui.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.fragment.OrderAllFragment;
import com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment;
import com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment;
import com.ralvador.mall.ui.fragment.OrderWillPayFragment;
import com.ralvador.mall.ui.fragment.OrderWillReceiveFragment;
import com.ralvador.news.view.TabItemLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@NBSInstrumented
public class BaseViewPagerActivity extends BaseMallActivity implements View.OnClickListener{

    FlingLeftViewPager mViewPager;
    TabItemLayout mTabLayout;
    DeprecatedTitleView mTitleView;

    private TabPagerAdapter mAdapter;

    protected FlingLeftViewPager getViewPager(){
        return mViewPager;
    }

    /**
     * Position i names page i from getFragments, for example index 1 titles the will-pay page.
     */
    protected ArrayList<String> getTabTitles(){
        ArrayList<String> list = new ArrayList<>();

        list.add(getString(R.string.threadfrag_all));
        list.add(getString(R.string.order_tab_title_1));
        list.add(getString(R.string.order_tab_title_2));
        list.add(getString(R.string.order_tab_title_3));
        list.add(getString(R.string.order_tab_title_4));

        return list;
    }

    /**
     * Called only once, from the adapter constructor; array order is page order.
     */
    protected Fragment[] getFragments(){
        return new Fragment[]{
                OrderAllFragment.newInstance("OrderAllFragment"),
                OrderWillPayFragment.newInstance("OrderWillPayFragment"),
                OrderWillReceiveFragment.newInstance("OrderWillReceiveFragment"),
                OrderAlreadyReceiveFragment.newInstance("OrderAlreadyReceiveFragment"),
                OrderRetrunGoodsFragment.newInstance("OrderRetrunGoodsFragment")
        };
    }

    protected String getMainTitle() {
        return getString(R.string.order_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_viewpager);
        mViewPager=(FlingLeftViewPager)findViewById(R.id.view_pager);
        mTabLayout=(TabItemLayout)findViewById(R.id.tab_layout);

        mTitleView = (DeprecatedTitleView)findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getMainTitle());
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {}
        });

        // The adapter calls getFragments during construction, so an override must not depend on
        // anything set after this line.
        mAdapter= new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // With five pages, a limit of five keeps every other page alive, so no page's state is
        // torn down while swiping.
        mViewPager.setOffscreenPageLimit(5);

        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // Start tab 0 matches the pager's default first page.
        mTabLayout.setupData(getTabTitles(),0);
    }

    protected void refreshPages(){

    }

    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int index) {
            NBSActionInstrumentation.onPageSelectedEnter(index, this);
            mTabLayout.setItemSelected(index);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    };

    /**
     * Shows a count badge on a tab: "5" shows 5, "150" is capped at "99", and zero or negative
     * values change nothing. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void setTabItemNum(int index,String num) {
        if(num!=null&&!"".equals(num)){
            int i=Integer.valueOf(num);
            if(i <= 99 && i > 0) {
                mTabLayout.getTabItem(index).setTabNum(num);
                mTabLayout.getTabItem(index).getTabNumView().setBackgroundResource(R.drawable.a_person);
            } else if(i > 99) {
                mTabLayout.getTabItem(index).setTabNum("99");
                mTabLayout.getTabItem(index).getTabNumView().setBackgroundResource(R.drawable.a_person);
            }
        }
    }

    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener=new TabItemLayout.TabItemLayoutListener() {

        @Override
        public void onItemClicked(int index) {
            // When the index is already current, the pager fires no page selection, so the tab is
            // also marked directly below.
            mViewPager.setCurrentItem(index);
            mTabLayout.setItemSelected(index);
        }

    };

    @Override
    public void onClick(View v) {
        // Only forwards the click to the tracking libraries; no other action is taken.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {

        // Runs on every resume, so returning to this screen from another one logs the show event
        // again.
        super.onResume();
        // umeng 统计
        MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_order_total_show");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    class TabPagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Filled once in the constructor, so later overrides of getFragments do not change the
         * pages.
         */
        Fragment[]fragments;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments=getFragments();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time, including when FragmentStatePagerAdapter
            // recreates a page it had destroyed.
            return fragments[position];
        }

        @Override public int getCount() {
            return fragments.length;
        }

    }

    /**
     * 避免与FlingLeftViewPager滑动冲突：仅在第一页时允许滑出
     * @param ev 触摸事件
     * @return 事件是否被消费
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every touch before the event is dispatched, so the slide-out setting follows
        // the current page even after the page changes in code; skipped while the pager is null.
        if(mViewPager != null) {
            if(mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
