/*
 * Builds a paged screen with a tab strip and an optional title bar, where each page is a
 * GameFeedListFragment made from one entry of mChannelList. onCreateView inflates the layout,
 * binds the pager, tabs and title view, and creates a StatusDelegate over the pager. It then sets
 * up the title bar and calls refreshPages. The first refreshPages call creates the adapter and
 * binds the pager and tabs. Later calls rebuild the pages from whatever mChannelList holds then.
 * Subclasses fill mChannelList and call refreshPages, and override getMainTitle to show the title
 * bar.
 */
package com.ralvador.game.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.game.R;
import com.ralvador.game.model.ChannelModel;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.view.TabPageIndicator;
import com.alvoro.core.Lang;
import com.alvoro.kit.status.StatusDelegate;

import java.util.ArrayList;
import java.util.List;

public class BaseGamePagerFragment extends BaseFragment {
    protected StatusDelegate mStatusDelegate;
    FlingLeftViewPager mViewPager;
    TabPageIndicator mTabLayout;
    DeprecatedTitleView mTitleView;
    protected List<ChannelModel> mChannelList;

    protected FlingLeftViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Gives one title per channel in list order, so title i always labels the page that
     * getFragments builds at index i.
     */
    protected ArrayList<String> getTabTitles() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < Lang.size(mChannelList); i++) {
            arrayList.add(mChannelList.get(i).title);
        }
        return arrayList;
    }

    /**
     * Creates a new fragment for every channel on each call, passing the channel and its index, so
     * the adapter must be handed the new array for the change to appear.
     */
    protected Fragment[] getFragments() {
        Fragment[] fragments = new Fragment[Lang.size(mChannelList)];
        for (int i = 0; i < Lang.size(mChannelList); i++) {
            fragments[i] = GameFeedListFragment.newInstance(mChannelList.get(i), i);
        }
        return fragments;
    }

    /**
     * A null or empty title makes setupTitlebar hide the bar, so subclasses override this only
     * when they want it shown.
     */
    protected String getMainTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment_view = inflater.inflate(R.layout.activity_game_base_viewpager, null);
        mViewPager = (FlingLeftViewPager) fragment_view.findViewById(R.id.view_pager);
        mTabLayout = (TabPageIndicator) fragment_view.findViewById(R.id.tab_layout);
        mTitleView = (DeprecatedTitleView) fragment_view.findViewById(R.id.titlebar_layout);
        // Subclasses use this delegate to switch the pager area between loading, empty, error and
        // content states.
        mStatusDelegate = StatusDelegate.create(getActivity(), mViewPager);

        setupTitlebar();

        // On this first call mAdapter is still null, so the adapter is built from mChannelList as
        // it is now, which may be empty until a subclass loads channels.
        refreshPages();

        return fragment_view;
    }

    protected void setupTitlebar(){
        if (TextUtils.isEmpty(getMainTitle())) {
            // GONE, not INVISIBLE, so the hidden bar takes no layout space.
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitle(getMainTitle());
            mTitleView.setLeftButton(R.drawable.return_btn_style);
            mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {

                }
            });
        }
    }

    protected void refreshPages() {
        // Only the first call binds the adapter, fling listener and tab indicator to the pager. An
        // offscreen limit of 1 keeps one page on each side of the current one alive.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
            mViewPager.setOffscreenPageLimit(1);
            mTabLayout.setViewPager(mViewPager);
        } else {
            // The new array replaces the old one. Because getItemPosition always returns
            // POSITION_NONE, every existing page is dropped and rebuilt from it. The tab indicator
            // is notified separately so it reads the new titles.
            mAdapter.setFragments(getFragments());
            mAdapter.notifyDataSetChanged();
            mTabLayout.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stays null until the first refreshPages call, which is how that method tells first setup
     * from a refresh.
     */
    private MyAdapter mAdapter;

    class MyAdapter extends FragmentStatePagerAdapter {
        /**
         * The initializer runs while MyAdapter is being constructed, so the first page set comes
         * from mChannelList at that moment.
         */
        Fragment[] fragments = getFragments();

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Rebuilds the whole title list on each call and picks one entry by position.
            return getTabTitles().get(position);
        }

        private void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages instead
            // of keeping stale fragments at their old positions.
            return POSITION_NONE;
        }
    }


    /**
     * refreshPages registers this listener on the pager; its callback does nothing here.
     */
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
