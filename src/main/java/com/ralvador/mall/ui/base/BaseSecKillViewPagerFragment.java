/*
 * An abstract fragment base that shows a ViewPager under an optional title bar, and fills the
 * pager only once a subclass has its tab data. onCreateView inflates the layout and caches the
 * pager and title view. It also builds a status delegate over the pager and sets up the title bar
 * from getMainTitle. Later, a subclass calls refreshPages with its tab list and a start index.
 * That method takes page fragments from getFragments, wraps them in a child-fragment adapter, lets
 * findAndSetupIndicator bind the indicator, and then selects the index. The lifecycle overrides
 * wrap their superclass calls in NBS tracing session calls.
 */
package com.ralvador.mall.ui.base;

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
import com.ralvador.mall.R;
import com.ralvador.mall.ui.view.SecKillTabIndicator;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.TabInfoModel;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.status.StatusDelegate;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public abstract class BaseSecKillViewPagerFragment<T extends TabInfoModel> extends BaseFragment{
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;
    ViewPager mViewPager;
    /**
     * Holds the list from the most recent refreshPages call.
     */
    private List<T> mTabInfoList;
    private View mRootView;
    /**
     * Stays null until onCreateView runs, because it is built over the pager found in the inflated
     * layout.
     */
    protected StatusDelegate mStatusDelegate;

    /**
     * Replaced by a new adapter on each refreshPages call that yields fragments; an empty result
     * leaves the previous adapter attached.
     */
    private BaseSecKillViewPagerFragment.SecKillPagerAdapter mAdapter;



    protected ViewPager getViewPager() {
        return this.mViewPager;
    }

    protected int getLayoutId() {
        return R.layout.activity_mall_base_viewpager;
    }

    /**
     * A null or empty title hides the whole title bar, so subclasses override this only when they
     * want one.
     */
    protected String getMainTitle() {
        return null;
    }

    /**
     * Returns null instead of throwing when called before onCreateView has inflated the root.
     */
    protected View findViewById(int view_id) {
        return this.mRootView==null?null:this.mRootView.findViewById(view_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the view is not attached here; the fragment framework
        // attaches the returned view.
        this.mRootView = inflater.inflate(this.getLayoutId(), (ViewGroup)null);
        this.mViewPager = (ViewPager)this.mRootView.findViewById(R.id.view_pager);
        this.mTitleView = (DeprecatedTitleView)this.mRootView.findViewById(R.id.titlebar_layout);
        // Must follow the pager lookup, because the delegate is built around mViewPager.
        this.mStatusDelegate = StatusDelegate.create(this.getActivity(), this.mViewPager);
        // Runs after mTitleView is looked up; if the layout has no titlebar_layout the check
        // inside skips all setup.
        this.setupTitlebar();
        View rootView = this.mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment");
        return rootView;
    }

    private void setupTitlebar() {
        if (this.mTitleView != null) {
            if (TextUtils.isEmpty(this.getMainTitle())) {
                // GONE, so the title bar takes no space when there is no title.
                this.mTitleView.setVisibility(View.GONE);
            } else {
                this.mTitleView.setVisibility(View.VISIBLE);
                this.mTitleView.setTitle(this.getMainTitle());
                this.mTitleView.setLeftButton(R.drawable.return_btn_style);
                this.mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
            }
        }
    }

    /**
     * Requires onCreateView to have run, since it uses mViewPager directly; subclasses call it
     * once their tab data is ready, for example with three tabs and index 1.
     */
    protected void refreshPages(List<T> tabInfoList, int index) {
        mTabInfoList = tabInfoList;

        Fragment[] fragments = getFragments();

        if (CoreUtils.isNotEmpty(fragments)) {
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity.
            mAdapter = new SecKillPagerAdapter(this.getChildFragmentManager());
            mAdapter.setFragments(fragments);
            this.mViewPager.setAdapter(mAdapter);
        }

        // Called after the adapter is attached so the indicator can bind to a pager that already
        // has pages; the returned indicator is ignored.
        findAndSetupIndicator(tabInfoList);
        // Selects the start page last, once adapter and indicator are both in place.
        getViewPager().setCurrentItem(index);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    abstract protected SecKillTabIndicator findAndSetupIndicator(List<T> tabInfoList);

    abstract protected Fragment[] getFragments();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment");
    }


    /**
     * Serves a fixed array set through setFragments, which must happen before the adapter is
     * attached, because getCount reads the array length.
     */
    class SecKillPagerAdapter extends FragmentStatePagerAdapter{


        Fragment[] fragments;

        SecKillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override public int getCount() {
            return fragments.length;
        }

        /**
         * Every page title is empty; the indicator gets the tab list separately.
         */
        @Override public CharSequence getPageTitle(int position) {
            return "";
        }

        private void setFragments(Fragment[] fragments){
            this.fragments = fragments;
        }

    }
}
