/*
 * Home news container that holds two pages in a ViewPager: page 1 is a DiLiFragment and every
 * other position is a BaseNewsFragment, both built and cached by the inner NewsAdapter. The
 * page-change listener fades the title bar background, its divider and the shared bottom-tab alpha
 * as the user swipes toward or away from page 1. The listener also watches the selected page's
 * bottom-tab refresh LiveData. EventBus events switch pages (NewsTabSwitchEvent) or change which
 * fade rule applies (DiLiLocationTabEvent). The fragment registers with EventBus in
 * onActivityCreated and unregisters in onDestroyView. It also re-attaches or detaches the page
 * listener when it is shown or hidden.
 */
package com.ralvador.news.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvador.core.view.DiLiLocationTabEvent;
import com.ralvador.core.view.DoubleClickable;
import com.ralvador.module.news.R;
import com.ralvador.news.BottomTabRefresher;
import com.ralvador.news.adapter.NewsTabAdapter;
import com.ralvador.news.event.NewsTabSwitchEvent;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.viewmodel.MainBottomTabVM;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

public class BaseNewsPagerFragment extends BaseViewPagerFragment {

    /**
     * Set from DiLiLocationTabEvent. When true the fade runs between pages 0 and 1; otherwise it
     * runs between pages 1 and 2.
     */
    private boolean isDZVideoTab;
    private DiLiPopHelper mDiLiPopHelper;
    private MutableLiveData<Boolean> mBottomTabRefreshStatus;
    private MainBottomTabVM mMainBottomTabVM;
    /**
     * The alpha byte of this color is zero, so OR-ing a shifted alpha into it yields the same RGB
     * at any opacity.
     */
    private final int topTitleColor = Color.parseColor("#0016B13A");

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the left page as position; the offset grows from 0 to 1 as the
            // right page slides in.
            if (isDZVideoTab) {
                // Inverted so the title is opaque at rest on page 0 (offset 0 gives 1) and
                // transparent on reaching page 1 (offset near 1 gives near 0).
                float positionOffset2 = 1 - positionOffset;
                Logger.debug(TAG, "position " + position + ", positionOffset " + positionOffset2 + ", positionOffsetPixels " + positionOffsetPixels);
                if (position == 0) {
                    // For example, an offset of 0.25 gives positionOffset2 0.75, so alpha is
                    // (int)(191.25) = 191 in the top byte over the title RGB.
                    int alphaMask = ((int) (positionOffset2 * 255f)) << 24 | topTitleColor;
                    mTitleView.setBackgroundColor(alphaMask);
                    Logger.debug(TAG, "alphaMask " + alphaMask);
                    mTitleView.setDividerAlpha(positionOffset2);
                    if (mMainBottomTabVM != null) {
                        mMainBottomTabVM.getAlpha().setValue(positionOffset2);
                    }
                } else {
                    setTitleAndBottom(position);
                }
            } else {
                // Position 1 here means sliding from page 1 toward page 2, so the title goes from
                // transparent (offset 0) to opaque.
                if (position == 1) {
                    int alphaMask = ((int) (positionOffset * 255f)) << 24 | topTitleColor;
                    mTitleView.setBackgroundColor(alphaMask);
                    mTitleView.setDividerAlpha(positionOffset);
                    if (mMainBottomTabVM != null) {
                        mMainBottomTabVM.getAlpha().setValue(positionOffset);
                    }
                } else {
                    setTitleAndBottom(position);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // popHide returns whether a pop was hidden for this position; a null helper counts as
            // false.
            boolean hasShowPop = mDiLiPopHelper != null && mDiLiPopHelper.popHide(position);

            NewsAdapter adapter = (NewsAdapter) BaseNewsPagerFragment.this.adapter;
            Fragment fragment = adapter.getFragment(position);
            // getFragment returns null when the adapter has not yet created this page, so nothing
            // is updated.
            if (fragment == null) {
                NBSActionInstrumentation.onPageSelectedExit();
                return;
            }

            DiLiFragment diLiFragment = null;
            if (fragment instanceof DiLiFragment) {
                diLiFragment = (DiLiFragment) fragment;
            }
            // When a pop was just hidden on the DiLi page, its location is reset to 0 and the
            // refresh hookup and tracking event are skipped.
            if (null != diLiFragment && hasShowPop) {
                diLiFragment.setLocationPosition(0, null, true);
                NBSActionInstrumentation.onPageSelectedExit();
                return;
            }
            if (fragment instanceof BottomTabRefresher) {
                setBottomTabRefreshStatus(position, adapter);
            }

            // Analytics event for a top tab switch; it is sent only for pages that are already
            // created and were not handled by the pop branch above.
            SensorsDataAPI.sharedInstance().track("home_top_switch", null);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public BaseNewsPagerFragment() {

    }

    /**
     * The id argument is stored only when non-empty, so getArguments stays null for an empty id.
     */
    public static BaseNewsPagerFragment newInstance(String id) {
        BaseNewsPagerFragment fragment = new BaseNewsPagerFragment();
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Makes the bottom tab follow the LiveData of the page at position. Pages that are not
     * BottomTabRefresher are ignored, and a null LiveData forces the status to false.
     */
    public void setBottomTabRefreshStatus(int position, NewsAdapter adapter) {
        Fragment fragment = adapter.getFragment(position);
        if (fragment instanceof BottomTabRefresher) {
            MutableLiveData<Boolean> status = ((BottomTabRefresher) fragment).getBottomTabRefreshStatus();
            if (status == null) {
                bottomTabRefreshStatus(false);
            } else {
                if (mBottomTabRefreshStatus != null) {
                    // Drops this fragment's observer on the previously followed page, so only the
                    // page now selected drives the bottom tab.
                    mBottomTabRefreshStatus.removeObservers(this);
                }
                mBottomTabRefreshStatus = status;
                // Pushes the current value at once so the bottom tab changes with the switch; a
                // null value counts as false.
                bottomTabRefreshStatus(status.getValue() == null ? false : status.getValue());
                status.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        if (aBoolean == null) {
                            aBoolean = false;
                        }
                        bottomTabRefreshStatus(aBoolean);
                    }
                });
            }
        }
    }

    /**
     * Sets the resting look: page 1 has a transparent title, no divider and bottom alpha 0, and
     * every other page is fully opaque.
     */
    public void setTitleAndBottom(int position) {
        if (position == 1) {
            mTitleView.setBackgroundColor(topTitleColor);
            mTitleView.setDividerAlpha(0);
            mMainBottomTabVM.getAlpha().setValue(0f);
        } else {
            // 0xff000000 sets the alpha byte to fully opaque over the title RGB.
            int alphaMask = 0xff000000 | topTitleColor;
            mTitleView.setBackgroundColor(alphaMask);
            mTitleView.setDividerAlpha(1);
            mMainBottomTabVM.getAlpha().setValue(1f);
        }
    }

    public void setMainBottomTabVM(MainBottomTabVM mainBottomTabVM) {
        this.mMainBottomTabVM = mainBottomTabVM;
    }

    @Override
    protected int genDefaultPosition() {
        return 0;
    }

    @Override
    protected FragmentStatePagerAdapter genAdapter() {
        return (new NewsAdapter(getChildFragmentManager()));
    }

    @Override
    public Fragment getCurrentFragment() {
        // Null before the views and adapter exist, or when the current page has not yet been
        // created by the adapter.
        return (mViewContainer == null || adapter == null) ? null : (((NewsAdapter) adapter).getFragment(mViewContainer.getCurrentItem()));
    }

    @Override
    public NewsTabAdapter.TabClickListener getTabClickListener() {
        return new NewsTabAdapter.TabClickListener() {
            @Override
            public void onClick(int i) {
                SensorsDataAPI.sharedInstance().track("home_top_click", null);

            }
        };
    }

    @Override
    protected void setupViews(View root) {
        super.setupViews(root);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewContainer.setLayoutParams(params);
        // Keeps one page on each side alive, so with two pages both stay created once visited.
        mViewContainer.setOffscreenPageLimit(1);
        mViewContainer.addOnPageChangeListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // The helper calls showPop, which is routed to popDiLiShow on this fragment; onDestroyView
        // detaches it.
        mDiLiPopHelper = new DiLiPopHelper(this) {
            @Override
            public void showPop(final String location, final String id) {
                popDiLiShow(location, id);
            }
        };
    }

    @Override
    protected String[] genTabs() {
        return getResources().getStringArray(R.array.news_tab);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != mDiLiPopHelper) {
            mDiLiPopHelper.detached();
        }
    }

    public void onEvent(NewsTabSwitchEvent event) {
        if (adapter != null) {
            // 11 % 10 is 1 in setCurrentItem, so this always goes to the DiLi page and passes
            // event.id as its location id.
            setCurrentItem(11, event.id);
        }
    }

    public void onEvent(DiLiLocationTabEvent event) {
        Logger.debug(TAG, "DiLiLocationTabEvent " + event.tab);
        // Tab 4 switches the title fade to the rule that runs between pages 0 and 1.
        if (event.tab == 4) {
            isDZVideoTab = true;
        } else {
            isDZVideoTab = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Removing first keeps the listener from being added twice when the fragment is shown
            // again.
            mViewContainer.removeOnPageChangeListener(listener);
            mViewContainer.addOnPageChangeListener(listener);
            // Restores the resting title look for the current page, since scroll callbacks were
            // off while hidden.
            setTitleAndBottom(mViewContainer.getCurrentItem());
        } else {
            mViewContainer.removeOnPageChangeListener(listener);
            // While hidden, the bottom tab is reset to fully opaque so other tabs are not left
            // faded.
            mMainBottomTabVM.getAlpha().setValue(1f);
        }
        if (mBottomTabRefreshStatus != null && !hidden) {
            bottomTabRefreshStatus(mBottomTabRefreshStatus.getValue() == null ? false : mBottomTabRefreshStatus.getValue());
        }
        // Tells other listeners whether the home news container is hidden.
        EventBus.getDefault().post(new BaseNewsFragment.BaseNewsHiddenEvent(hidden));
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, null);
    }

    public void setCurrentItem(int position, String id) {
        if (adapter == null || mViewContainer == null) {
            return;
        }
        // Only the last decimal digit matters. 0 or a negative remainder selects page 0, and 1 to
        // 9 select page 1. Remainders 1 to 4 also set the DiLi location: 11 gives
        // setLocationPosition(0, id), 12 gives 1, 13 gives 3, and 14 gives 4. Remainders 5 to 9
        // only switch the page.
        int p = position % 10;
        Logger.debug(TAG, "p is " + p);
        if (p <= 0) {
            if (mViewContainer.getCurrentItem() != 0) {
                mViewContainer.setCurrentItem(0);
            }
            return;
        }
        if (mViewContainer.getCurrentItem() != 1) {
            mViewContainer.setCurrentItem(1);
        }
        // The DiLi page may not exist yet right after switching; then only the page switch
        // happens.
        DiLiFragment fragment = (DiLiFragment) ((NewsAdapter) adapter).getFragment(1);
        if (fragment == null) {
            return;
        }
        switch (p) {
            case 1:
                fragment.setLocationPosition(p - 1, id);
                break;
            case 2:
                fragment.setLocationPosition(p - 1);
                break;
            case 3:
                fragment.setLocationPosition(p);
                break;
            case 4:
                fragment.setLocationPosition(p);
                break;
        }
    }

    public void setPageTabId(String mTabId) {
        // The tab id is stored only once the adapter exists, and it is passed on only when page 0
        // has been created.
        if (adapter != null) {
            this.mTabId = mTabId;
            BaseNewsFragment fragment = (BaseNewsFragment) ((NewsAdapter) adapter).getFragment(0);
            if (fragment != null) {
                fragment.setPageTabId(this.mTabId);
            }
        }
    }

    public void bottomTabRefreshStatus(boolean status) {
        if (mMainBottomTabVM != null) {
            // The class name keys this container's status within the shared bottom-tab view model.
            mMainBottomTabVM.setRefreshStatus(getClass().getName(), status);

        }
    }

    public void onDoubleClick() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof DoubleClickable) {
            ((DoubleClickable) fragment).onDoubleClick();
        }
    }

    @Override
    public String getPageGenericName() {
        return "/home";
    }

    private class NewsAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the last fragment created for each position; getFragment returns null for
         * positions not created yet.
         */
        private SparseArray<Fragment> mFragments = new SparseArray<>();

        NewsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The title and input heights are passed so child pages can lay out around the
            // overlaying title bar.
            int mTitleHeight = mTitleView.getTitleHeight();
            int mInputHeight = DensityUtil.dip2px(getActivity(), 50f);
            BaseFragment fragment;
            if (position == 1) {
                fragment = DiLiFragment.newInstance(mTitleHeight, mInputHeight);
            } else {
                fragment = BaseNewsFragment.getInstance(mTitleHeight, mInputHeight);
            }
            mFragments.put(position, fragment);
            // onPageSelected does not fire for the page shown first, so the current page is hooked
            // to the refresh status when it is created.
            if (position == mViewContainer.getCurrentItem()) {
                setBottomTabRefreshStatus(position, this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of tab labels from genTabs.
            return getTabs().length;
        }

        public Fragment getFragment(int position) {
            return mFragments.get(position);
        }
    }
}
