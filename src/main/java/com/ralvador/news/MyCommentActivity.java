package com.ralvador.news;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.fragment.MyPostsListFrament;
import com.ralvador.news.fragment.MyReplyFragment;
import com.ralvador.news.view.TabPageIndicator;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 我的评论activity
 */
@NBSInstrumented
public class MyCommentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    public NBSTraceUnit _nbs_trace;
    private FragmentManager mFragmentManager;
    private CommentPagerAdapter mMyCommentAdapter;
    protected DeprecatedTitleView mTitleView;
    protected FlingLeftViewPager mViewPager;
    protected TabPageIndicator mTabPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the measured span
        // covers layout inflation and view setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_common_title_tab);
        mFragmentManager = getSupportFragmentManager();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.vp_container);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        // With only two pages, a limit of 1 keeps both fragments attached while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(5);
        mMyCommentAdapter = new CommentPagerAdapter(mFragmentManager);
        mViewPager.setAdapter(mMyCommentAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        // Page changes reach this activity through the indicator, not through the pager directly.
        mTabPageIndicator.setOnPageChangeListener(this);
        mTitleView.setTitle(getString(R.string.my_comment));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                // Goes through the finish override below, so the back button also gets the
                // slide-out animation.
                MyCommentActivity.this.finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Slide-to-close is only allowed on the first page
        if (mViewPager != null) {
            // This runs before any child view sees the touch, so the flag always follows the page
            // current at that moment. On page 1 a horizontal swipe pages back instead of closing
            // the screen.
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the exit uses slide_right_out with no enter animation (0).
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    class CommentPagerAdapter extends FragmentStatePagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return MyPostsListFrament.newInstance();
            } else if (position == 1) {
                return MyReplyFragment.newInstance();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.mypost);
            } else if (position == 1) {
                return getString(R.string.my_reply_comment);
            }
            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
