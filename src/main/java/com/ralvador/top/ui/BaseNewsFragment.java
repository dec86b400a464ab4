/*
 * Home screen container that pages through news tabs in a ViewPager bound to a MagicIndicator tab
 * strip. The tab list comes from the static a_2.a cache, which is filled from g.a, or else from
 * e.f, when empty. A local copy feeds the pager adapter, which picks a fragment class per tab by
 * its type. Each page selection sends Umeng and Sensors events and posts a PageSelectEvent for
 * pages within the offscreen limit. It also reports time spent on the page being left, may clear
 * the main badge, and schedules the home pop-up. Through EventBus, it answers MainActivity.a_2
 * with CurrentItemEvent, re-notifies the adapter on m, and broadcasts HiddenEvent when hidden.
 */
package com.ralvador.top.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.a.m;
import com.ralvador.lib.g;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.fragment.LivingFragment;
import com.ralvador.news.fragment.NewsVideoListFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.ui.ask.QuestionFragment;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.d;
import com.ralvador.news.util.e;
import com.alvoro.core.h;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class BaseNewsFragment extends BaseFragment {
    private ViewPager mViewContainer;
    private List<TabsDbModel> mData;
    /**
     * The field is static, so every instance shares it. It holds the last selected index and is
     * still the previous page while onPageSelected runs, until it is updated near the end.
     */
    public static int pagePosition;

    private NewsAdapter adapter;

    private long mStayTime;
    private int mDefaultPosition;

    /**
     * Holds the positions already visited, starting with 0. A position absent from this list gets
     * a refresh request on its first selection.
     */
    private List<Integer> refreshList = new ArrayList<Integer>() {
        {
            add(0);
        }
    };

    private void onPageSelected(int position) {
        //所有tab，点击曝光
        MobclickAgent.onEvent(BaseApplication.getInstance(), "main_top_tab_show_" + (position + 1));
        // With an offscreen limit of 1 and a previous page of 2, selecting 3 gives |3-2| = 1, so
        // the event is posted. Jumping to 5 gives 3, so no event is posted. The refresh flag is
        // true only on a page's first visit.
        if (Math.abs(position - pagePosition) <= mViewContainer.getOffscreenPageLimit()) {
            //预加载范围内的page，通知是否需要刷新
            EventBus.getDefault().post(new PageSelectEvent(refreshList.contains(position) ? false : true, position));
        }
        // The stay report runs before pagePosition changes, so the time is credited to the page
        // being left.
        reportStay();
        if (!refreshList.contains(position)) {
            refreshList.add(position);
        }

        if (mData.size() > position) {
            TabsDbModel model = mData.get(position);
            if (null == model) {
                return;
            }
            // Selecting any tab whose type is not "new_top" clears the main badge if it is
            // showing.
            if (!"new_top".equals(model.getType())) {
                if (this.getActivity() instanceof MainActivity) {
                    MainActivity activity = ((MainActivity) this.getActivity());
                    if (activity.isBadgeShow()) {
                        activity.setMainBadge(false);
                    }
                }
            }
        }
        pagePosition = position;

        //神策点击事件上报
        com.ralvador.news.util.c.b.a(com.ralvador.news.util.c.a_2.a(getMyself()).a().d("maintab").e(null).a(position).c(null));
        showHomePop(position);

    }

    /**
     * 显示首页订阅活运营
     *
     * @param position
     */
    private void showHomePop(final int position) {
        // Runs only when the selected position is the pager's current item. The runnable fires 2
        // seconds later, when the fragment may be detached or mData cleared, so it rechecks both
        // along with the index bounds.
        if (position == mViewContainer.getCurrentItem()) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !isDetached() && mData != null && mData.size() > position && mData.get(position) != null) {
                        com.ralvador.news.ui.homepop.a_2.a().a(getActivity(), String.valueOf(mData.get(position).id));
                    }
                }
            }, 2000);
        }
    }

    public static BaseNewsFragment newInstance(String tabId) {
        BaseNewsFragment f = new BaseNewsFragment();
        // An empty tabId leaves the fragment without arguments.
        if (!TextUtils.isEmpty(tabId)) {
            Bundle args = new Bundle();
            args.putString("id", tabId);
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so events are received from creation onward.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mStayTime = System.currentTimeMillis();
        // The stored string for "index_menu_position" is converted by AppUtils.x. It becomes the
        // page selected first and the fallback for getPagePosition.
        mDefaultPosition = AppUtils.x(d.a("index_menu_position", String.class));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Reported before clear(), which also empties mData.
        reportStay();
        if (adapter != null) {
            adapter.clear();
        }
        super.onDestroy();
    }

    private void reportStay() {
        // A stay of 2000 ms or less is not reported and does not reset mStayTime, so short visits
        // add up. Entering at t=0 and leaving at 1500 reports nothing, and leaving again at 3000
        // reports and resets the timer to 3000.
        if (mData.size() > pagePosition) {
            TabsDbModel model = mData.get(pagePosition);
            if (null == model || System.currentTimeMillis() - mStayTime <= 2000) {
                return;
            }

            com.ralvador.news.util.c.b.a(com.ralvador.news.util.c.a_2.a(this).a("click"), "community_click", "home_tab_page", "home_tab_click", "" + (model.getId()));
            mStayTime = System.currentTimeMillis();
        }
    }

    public void onEvent(MainActivity.a_2 event) {
        // Only events whose a field is 0 are answered, with the pager's current index.
        if (event.a == 0) {
            EventBus.getDefault().post(new CurrentItemEvent(mViewContainer.getCurrentItem()));
        }
    }

    public void onEventMainThread(m reset) {
        if (adapter != null) {
            // Re-notifying makes the pager re-query the adapter for the current tab list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Asks the home pop-up controller a_2 to run f with a source label, as onStop also does.
        com.ralvador.news.ui.homepop.a_2.a().f("from BaseNewsFragment-onDestroy");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_news_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up here, after the view exists. setupViews still returns early if getView
        // is null.
        setupViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        EventBus.getDefault().post(new HiddenEvent(hidden));
        h.a("TAG","news>> = onHiddenChanged " + hidden);
    }

    @Override
    public void onStop() {
        com.ralvador.news.ui.homepop.a_2.a().f("from BaseNewsFragment-onStop");
        super.onStop();
    }

    private void setupViews() {
        View view = getView();
        if (view != null) {
            mViewContainer = (ViewPager) view.findViewById(R.id.base_news_container);

            // This limit of 1 is also the distance onPageSelected compares against when deciding
            // which pages get a PageSelectEvent.
            mViewContainer.setOffscreenPageLimit(1);
            mViewContainer.setPageMargin(5);

            // The adapter and mData must exist before the indicator, whose navigator adapter takes
            // mData and the pager, and before setCurrentItem.
            setupScreenFragments();

            initMagicIndicator(view);

            // The default page is selected without animation and marked as visited, so it is not
            // asked to refresh again when reselected.
            mViewContainer.setCurrentItem(mDefaultPosition, false);
            mViewContainer.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "main_top_tab_show_" + 1);
            refreshList.add(mDefaultPosition);
        }
    }

    private void initMagicIndicator(View view) {
        MagicIndicator mIndicator = (MagicIndicator) view.findViewById(R.id.base_news_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        com.ralvador.news.adapter.a_2 navAdapter = new com.ralvador.news.adapter.a_2(getContext(), mData, mViewContainer);
        commonNavigator.setAdapter(navAdapter);
        mIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.b.a(mIndicator, mViewContainer);

        mViewContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                h.a("home-pop","WL=====> onPageSelected : " + position);
                BaseNewsFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupScreenFragments() {
        // The cached list is kept if non-empty. Otherwise g.a is tried, and if that also yields
        // nothing, e.f.
        if (com.ralvador.lib.a_2.a == null || com.ralvador.lib.a_2.a.isEmpty()) {
            com.ralvador.lib.a_2.a = g.a(getActivity());
            if (com.ralvador.lib.a_2.a == null || com.ralvador.lib.a_2.a.isEmpty()) {
                com.ralvador.lib.a_2.a = e.f(getActivity());
            }
        }

        // Copying lets adapter.clear() in onDestroy empty only this fragment's list and leave the
        // static cache intact.
        mData = new ArrayList<TabsDbModel>(com.ralvador.lib.a_2.a);
        adapter = new NewsAdapter(getChildFragmentManager(), mData);
        mViewContainer.setAdapter(adapter);
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }

    private int getPagePosition(String position) {
        // The method returns the index whose tab id string equals the given one, or
        // mDefaultPosition when the id is empty or unmatched. With ids [3, 7, 9], "7" gives 1 and
        // "4" gives the default.
        int result = mDefaultPosition;
        if (mData != null && !TextUtils.isEmpty(position)) {
            for (int i = 0, size = mData.size(); i < size; i++) {
                if (position.equals("" + mData.get(i).getId())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public void setPageTabId(String mTabId) {
        // Before setupViews has run, the call is ignored and mTabId is not stored.
        if (mViewContainer != null) {
            this.mTabId = mTabId;
            mViewContainer.setCurrentItem(getPagePosition(this.mTabId));
        }
    }

    @Override
    public String getPageGenericName() {
        return "/home";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class NewsAdapter extends FragmentStatePagerAdapter {
        private List<TabsDbModel> data;

        NewsAdapter(FragmentManager fm, List<TabsDbModel> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list or null entry yields a null fragment.
            if (data == null || data.get(position) == null) {
                return null;
            }

            BaseFragment fragment;
            // The type strings are checked in order. The recommend flag decides between the two
            // generic fragments only when no listed type matches.
            String type = data.get(position).getType();
            if ("feed".equals(type)) {
                fragment = SubscriptionNewsFragment.newInstance(data.get(position), position);
            } else if ("wall".equals(type)) {
                fragment = NewsExternalFragment.newInstance(data.get(position), position);
            } else if ("ask".equals(type)) {
                fragment = QuestionFragment.newInstance(data.get(position), position);
            } else if ("new_top".equals(type)) {
                fragment = NewsLatest2Fragment.newInstance(data.get(position), position);
            } else if ("video_list".equals(type)) {
                fragment = NewsVideoListFragment.newInstance(data.get(position), position);
            } else if ("live".equals(type)) {
                fragment = LivingFragment.newInstance(data.get(position), position);
            } else if (data.get(position).recommend) {
                fragment = NewsLatestFragment.newInstance(data.get(position), position);
            } else {
                fragment = CommonNewsFragment.newInstance(data.get(position), position);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the tab's label field.
            return data.get(position).label;
        }


        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        public void clear() {
            // Clearing happens only for a non-empty list. Afterwards data is null, so getCount
            // returns 0. An already empty list stays non-null.
            if (data != null && !data.isEmpty()) {
                data.clear();
                notifyDataSetChanged();
                data = null;
            }
        }
    }

    /**
     * Posted from onPageSelected to pages within the offscreen limit. refresh is true on a page's
     * first visit.
     */
    public static class PageSelectEvent {
        public boolean refresh;
        public int position;

        PageSelectEvent(boolean refresh, int position) {
            this.refresh = refresh;
            this.position = position;
        }
    }

    /**
     * Posted in reply to a MainActivity.a_2 event whose a is 0, carrying the pager's current
     * index.
     */
    public static class CurrentItemEvent {
        public int position;

        CurrentItemEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Posted from onHiddenChanged with the new hidden state.
     */
    public static class HiddenEvent {
        public boolean hidden;

        HiddenEvent(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
