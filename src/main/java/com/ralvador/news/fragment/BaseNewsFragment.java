package com.ralvador.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.ui.view.ComplexTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.BottomTabRefresher;
import com.ralvador.news.adapter.NewsAdapter;
import com.ralvador.news.entity.CommonNavigatorModel;
import com.ralvador.news.manager.TabsManager;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.service.AppService;
import com.ralvador.news.viewmodel.BaseNewsViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The news home page: a title bar with the top tabs (the news menus kept by TabsManager) over a
 * pager with one news list per tab.
 */
public class BaseNewsFragment extends BaseFragment implements BottomTabRefresher {
    /** The index of the tab page selected last. */
    public static int pagePosition;
    protected ComplexTitleView mComplexTitleView;
    protected ViewPager2 mViewContainer;
    protected MagicIndicator mMagicIndicator;
    protected BaseNewsViewModel mBaseNewsViewModel;
    protected int mDefaultPosition;
    private final List<TabsDbModel> mTabs = new ArrayList<>();
    private NewsAdapter mAdapter;
    private int mFullVideoPosition = -1;
    /** The bottom tab's refresh look, following the current tab page's (BaseNewsPagerFragment observes it). */
    private final MutableLiveData<Boolean> mBottomTabRefreshStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> mPageRefreshStatus;
    private ImageView mSelectTabIv;

    /**
     * The home page under a title bar of titleHeight pixels; inputHeight is the height kept free
     * at the bottom.
     */
    public static BaseNewsFragment getInstance(int titleHeight, int inputHeight) {
        BaseNewsFragment fragment = new BaseNews2Fragment();
        Bundle args = new Bundle();
        args.putInt("title_height", titleHeight);
        args.putInt("input_height", inputHeight);
        fragment.setArguments(args);
        return fragment;
    }

    /** The home page opening on the tab whose id is tabId (none: the default tab). */
    public static BaseNewsFragment newInstance(String tabId) {
        BaseNewsFragment fragment = new BaseNewsFragment();
        if (!TextUtils.isEmpty(tabId)) {
            Bundle args = new Bundle();
            args.putString("id", tabId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mTabId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_news, container, false);
        root.setPadding(0, getPaddingTop(), 0, 0);
        mComplexTitleView = root.findViewById(R.id.base_news_title);
        mViewContainer = root.findViewById(R.id.base_news_pager);
        mSelectTabIv = root.findViewById(R.id.base_news_select_tab);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab pages are built by type (NewsAdapter); the title bar sits above the pager, so they need no top padding.
        mAdapter = new NewsAdapter(this, getChildFragmentManager(), null, 0);
        mViewContainer.setAdapter(mAdapter);
        mViewContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mMagicIndicator != null) {
                    mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pagePosition = position;
                if (mMagicIndicator != null) {
                    mMagicIndicator.onPageSelected(position);
                }
                setBottomTabStatus(mTabs.get(position).id);
                EventBus.getDefault().post(new BaseNewsPagerEvent(position, false));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mMagicIndicator != null) {
                    mMagicIndicator.onPageScrollStateChanged(state);
                }
            }
        });
        mMagicIndicator = onLoadCenterTitleView();
        onLoadRightTitleView();
        mBaseNewsViewModel = ViewModelHelper.of(this).get(BaseNewsViewModel.class);
        mBaseNewsViewModel.getTabsLiveData().observe(getViewLifecycleOwner(), this::showTabs);
        setupScreenFragments();
    }

    private void showTabs(List<TabsDbModel> tabs) {
        mTabs.clear();
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
        mAdapter.setData(mTabs);
        if (mMagicIndicator != null) {
            CommonNavigator navigator = new CommonNavigator(requireContext());
            navigator.setAdapter(new TitleAdapter(getCommonNavigatorModel()));
            mMagicIndicator.setNavigator(navigator);
        }
        if (!mTabs.isEmpty()) {
            int position = getPagePosition(mTabId);
            mViewContainer.setCurrentItem(position, false);
            if (mMagicIndicator != null) {
                mMagicIndicator.onPageSelected(position);
            }
        }
    }

    /**
     * The index of the tab with this id; an empty or unknown id gives mDefaultPosition.
     */
    private int getPagePosition(String tabId) {
        if (!TextUtils.isEmpty(tabId)) {
            for (int i = 0; i < mTabs.size(); i++) {
                if (tabId.equals(String.valueOf(mTabs.get(i).id))) {
                    return i;
                }
            }
        }
        return Math.min(mDefaultPosition, mTabs.size() - 1);
    }

    /**
     * Loads the tabs; subclasses take them from where they keep them.
     */
    protected void setupScreenFragments() {
        mBaseNewsViewModel.setTabs(TabsManager.getInstance().getTabs());
    }

    public void onEventMainThread(AppService.NewsTabEvent event) {
        if (mBaseNewsViewModel != null) {
            setupScreenFragments();
        }
    }

    public CommonNavigatorModel getCommonNavigatorModel() {
        return new CommonNavigatorModel(16, 1f, false);
    }

    public int getPaddingTop() {
        return 0;
    }

    /**
     * Told how opaque the title bar is, from 0 (transparent) to 1.
     */
    public void onAlpha(float alpha, boolean z) {
    }

    /**
     * Puts the tab strip in the middle of the title bar and gives it back.
     */
    public MagicIndicator onLoadCenterTitleView() {
        return (MagicIndicator) mComplexTitleView.addCenterView(R.layout.view_base_news_indicator);
    }

    public void onLoadRightTitleView() {
    }

    /**
     * The tab adapter tells the index of the full-screen video tab (types douyin and full_video).
     */
    public void setFullVideoPosition(int position) {
        mFullVideoPosition = position;
    }

    /**
     * A tab page (tabId) tells that its refresh look may have changed: the bottom tab follows the
     * current page's from now on (none: no refresh look).
     */
    public void setBottomTabStatus(String tabId) {
        if (mPageRefreshStatus != null) {
            mPageRefreshStatus.removeObservers(this);
        }
        Fragment page = mAdapter == null ? null : mAdapter.getFragment(mViewContainer.getCurrentItem());
        mPageRefreshStatus = page instanceof BottomTabRefresher ? ((BottomTabRefresher) page).getBottomTabRefreshStatus() : null;
        if (mPageRefreshStatus == null) {
            mBottomTabRefreshStatus.setValue(false);
        } else {
            mPageRefreshStatus.observe(this, mBottomTabRefreshStatus::setValue);
        }
    }

    @Override
    public MutableLiveData<Boolean> getBottomTabRefreshStatus() {
        return mBottomTabRefreshStatus;
    }

    public ImageView getSelectTabIv() {
        return mSelectTabIv;
    }

    /**
     * Whether the search icon on the right shows.
     */
    public boolean setRightSearchIconHide(boolean show) {
        return show;
    }

    public void jumpByScheme(String path) {
        ARouter.getInstance().build(path).navigation(getActivity());
    }

    public void setPageTabId(String tabId) {
        mTabId = tabId;
        if (mViewContainer != null && !mTabs.isEmpty()) {
            mViewContainer.setCurrentItem(getPagePosition(tabId));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mAdapter != null) {
            mAdapter.dispatchHiddenChanged(hidden);
        }
        EventBus.getDefault().post(new BaseNewsHiddenEvent(hidden));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted when the home page is hidden or shown again, for its tab pages.
     */
    public static class BaseNewsHiddenEvent {
        public boolean hidden;

        public BaseNewsHiddenEvent(boolean hidden) {
            this.hidden = hidden;
        }
    }

    /**
     * Posted when a tab page is selected; the page at index refreshes when needRefresh is set or it is empty.
     */
    public static class BaseNewsPagerEvent {
        public int index;
        public boolean needRefresh;

        public BaseNewsPagerEvent(int index, boolean needRefresh) {
            this.index = index;
            this.needRefresh = needRefresh;
        }
    }

    /**
     * Posted when the home tab of the bottom bar is tapped again; the page at index scrolls up and refreshes.
     */
    public static class BaseNewsBottomEvent {
        public int index;

        public BaseNewsBottomEvent(int index) {
            this.index = index;
        }
    }

    private class TitleAdapter extends CommonNavigatorAdapter {
        private final CommonNavigatorModel mModel;

        TitleAdapter(CommonNavigatorModel model) {
            mModel = model;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public IPagerTitleView getTitleView(android.content.Context context, final int index) {
            SimplePagerTitleView title = new SimplePagerTitleView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mModel.textSize);
            title.setNormalColor(mModel.textColor != 0 ? mModel.textColor : getResources().getColor(R.color.lib_color_font3));
            title.setSelectedColor(mModel.textSelectColor != 0 ? mModel.textSelectColor : getResources().getColor(R.color.lib_color_font1));
            title.setText(mTabs.get(index).label);
            title.setOnClickListener(v -> mViewContainer.setCurrentItem(index));
            return title;
        }

        @Override
        public IPagerIndicator getIndicator(android.content.Context context) {
            return null;
        }
    }
}
