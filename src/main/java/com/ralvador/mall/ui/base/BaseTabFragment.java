/*
 * Builds a mall screen with a bottom indicator of four tabs and swaps child fragments into one
 * container as tabs are selected. onCreateView creates the tab entries, then wires the indicator
 * callback and sets its items with tab 0 selected. Each selection runs one fragment transaction
 * that hides or removes the outgoing tab and shows or adds the incoming one. mCurrentFragment
 * carries the visible entry from one selection to the next. Subclasses learn of changes through
 * onPageChanged and onPageReselect.
 */
package com.ralvador.mall.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.fragment.MallCartFragment;
import com.ralvador.mall.ui.fragment.MallCategory2Fragment;
import com.ralvador.mall.ui.fragment.MallCenterFragment;
import com.ralvador.mall.ui.fragment.MallHomeFragment;
import com.ralvador.news.view.indicator.IndicatorItem;
import com.ralvador.news.view.indicator.OnIndicatorActionCallback;
import com.ralvador.news.view.indicator.dqd.SimpleIndicator;
import com.ralvador.news.view.indicator.dqd.SimpleIndicatorItem;
import com.alvoro.core.CoreUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseTabFragment extends BaseMallFragment{


    protected SimpleIndicator mIndicator;

    /**
     * The entry currently in fragmentRoot; null until the first selection, so the first
     * transaction only adds.
     */
    private TabFragmentEntry mCurrentFragment;
    private FragmentManager mFragmentManager;

    /**
     * Indexed by indicator position, so it must match createIndicatorItems in length and order.
     */
    public List<TabFragmentEntry> mFragments;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_base_tab_page;
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);
        mFragmentManager = getChildFragmentManager();
        // Built before the callback is registered, so any selection can look up its entry.
        mFragments = createFragments();

        mIndicator = (SimpleIndicator) findViewById(R.id.indicator);
        mIndicator.setCallback(new OnIndicatorActionCallback() {

            @Override
            public void onItemSelected(int index) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if(mCurrentFragment != null) {
                    // Keep-alive tabs are only hidden and keep their view and state; other tabs
                    // are removed and added again fresh when reselected.
                    if(mCurrentFragment.keepAlive) {
                        ft.hide(mCurrentFragment.fragment);
                    } else {
                        ft.remove(mCurrentFragment.fragment);
                    }
                }

                // The index must be below mFragments.size(), or get throws.
                mCurrentFragment = mFragments.get(index);

                if(mCurrentFragment.keepAlive){
                    if(mCurrentFragment.added){
                        ft.show(mCurrentFragment.fragment);
                    }else{
                        ft.add(R.id.fragmentRoot, mCurrentFragment.fragment);
                    }
                    // The added flag only matters for keep-alive tabs: it decides between show and
                    // the first add.
                    mCurrentFragment.added = true;
                }else{
                    ft.add(R.id.fragmentRoot, mCurrentFragment.fragment);
                    mCurrentFragment.added = true;
                }

                // Allowing state loss lets a tab switch after the state is saved go through
                // without an exception, though the change may not survive a restore.
                ft.commitAllowingStateLoss();
                // The event id carries the index, so selecting the cart tab at index 2 logs
                // "mall_tab_show_2".
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_tab_show_" + index);
                onPageChanged(index);
            }

            @Override
            public void onCurrentItemClicked(int index) {
                onPageReselect(index);
            }
        });

        // The 0 makes the home tab the initial selection.
        mIndicator.setItems(createIndicatorItems(),0);
    }

    protected List<IndicatorItem> createIndicatorItems(){
        return CoreUtils.toList(new IndicatorItem[]{
                new SimpleIndicatorItem(getActivity(),
                        CoreUtils.getString(R.string.mall_tab_home), R.drawable.selector_mall_tab1),
                new SimpleIndicatorItem(getActivity(),
                        CoreUtils.getString(R.string.mall_tab_category), R.drawable.selector_mall_tab2),
                new SimpleIndicatorItem(getActivity(),
                        CoreUtils.getString(R.string.mall_tab_cart), R.drawable.selector_mall_tab3),
                new SimpleIndicatorItem(getActivity(),
                        CoreUtils.getString(R.string.mall_tab_center), R.drawable.selector_mall_tab4)});
    }

    /**
     * Only the home entry is kept alive; the other three are rebuilt each time they are shown.
     */
    public List<TabFragmentEntry> createFragments(){
        return CoreUtils.toList(new TabFragmentEntry[]{
                TabFragmentEntry.create(MallHomeFragment.newInstance(1, "30"), true),
                TabFragmentEntry.create(MallCategory2Fragment.newInstance(), false),
                TabFragmentEntry.create(MallCartFragment.newInstance(), false),
                TabFragmentEntry.create(MallCenterFragment.newInstance(), false)});
    }

    protected abstract void onPageChanged(int position);

    public int getCurrentItem() {
        // This has no null check, unlike setCurrentItem, so call it only after onCreateView.
        return mIndicator.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        if(mIndicator != null) {
            mIndicator.setCurrentItem(position);
        }
    }

    protected abstract void onPageReselect(int index);
}
