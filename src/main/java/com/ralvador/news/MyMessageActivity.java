package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.mall.message.MallMessageManager;
import com.ralvador.mall.ui.fragment.MallMessageFragment;
import com.ralvador.news.fragment.CommunityMsgFragment;
import com.ralvador.news.view.UserInfoBadgeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Router
/**
 * 我的消息activity（商城消息和社区消息）
 */
@NBSInstrumented
public class MyMessageActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private FragmentManager mFragmentManager;
    protected FlingLeftViewPager mViewPager;
    private RelativeLayout mRlCommunity;
    private TextView mTvCommunity;
    private RelativeLayout mRlMall;
    private TextView mTvMall;
    protected DeprecatedTitleView mTitleView;
    private UserInfoBadgeView mBadgeViewMall;
    private int mUnReadCountMallMsg, mUnReadCountCommunityMsg, mUnReadServerMsg;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        mFragmentManager = getSupportFragmentManager();
        // Missing extras default to 0. getIntent(Context) adds none, so that entry shows no badges
        // and opens on the community tab.
        mUnReadCountCommunityMsg = getIntent().getIntExtra("UnReadCountCommunityMsg", 0);
        mUnReadCountMallMsg = getIntent().getIntExtra("UnReadCountMallMsg", 0);
        mUnReadServerMsg = getIntent().getIntExtra("UnReadServerMsg",0);
        // Paired with the unregister in onDestroy, so events stop once the activity is gone.
        EventBus.getDefault().register(this);
        initView();

        // Open the mall tab when only mall messages are unread
        if (mUnReadCountCommunityMsg == 0 && mUnReadCountMallMsg + mUnReadServerMsg > 0) {
            // Runs after initView, because the pager, adapter and listener must exist. The
            // listener's onPageSelected then moves the highlight to the mall row and clears
            // mUnReadCountMallMsg. Example: community 0, mall 2, server 1 opens the mall tab with
            // badge "3".
            mViewPager.setCurrentItem(1);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mRlCommunity = (RelativeLayout) findViewById(R.id.rl_community);
        mRlMall = (RelativeLayout) findViewById(R.id.rl_mall);
        mTvCommunity = (TextView) findViewById(R.id.tv_community);
        mTvMall = (TextView) findViewById(R.id.tv_mall);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.vp_container);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(5);
        mViewPager.setOnPageChangeListener(this);
        MessagePagerAdapter myMessageAdapter = new MessagePagerAdapter(mFragmentManager);
        mViewPager.setAdapter(myMessageAdapter);
        mTitleView.setTitle(getString(R.string.message_my));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                MyMessageActivity.this.finish();
            }
        });

        // The mall badge is kept in a field because onEvent redraws it later. The community badge
        // is set once here.
        mBadgeViewMall = new UserInfoBadgeView(MyMessageActivity.this, mTvMall);
        UserInfoBadgeView badgeViewCommunity = new UserInfoBadgeView(MyMessageActivity.this, mTvCommunity);
        if (mUnReadCountCommunityMsg > 0) {
            badgeViewCommunity.setText(String.valueOf(mUnReadCountCommunityMsg));
            badgeViewCommunity.show();
        } else {
            badgeViewCommunity.hide();
        }

        // The mall badge shows mall and server counts together.
        if (mUnReadCountMallMsg + mUnReadServerMsg > 0) {
            mBadgeViewMall.setText(String.valueOf(mUnReadCountMallMsg + mUnReadServerMsg));
            mBadgeViewMall.show();
        } else {
            mBadgeViewMall.hide();
        }


        mRlCommunity.setOnClickListener(this);
        mRlMall.setOnClickListener(this);
        // Matches the pager's default item 0. The jump to the mall tab in onCreate overrides it.
        setSelected(true, false);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        if (i == 0) {
            setSelected(true, false);
        } else if (i == 1) {
            setSelected(false, true);
            // Only the mall count is cleared. The badge keeps its text until the next
            // MallMessageEvent redraws it.
            mUnReadCountMallMsg = 0;
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    private void setSelected(boolean communityMsgSelected, boolean mallMsgSelected) {
        mRlCommunity.setSelected(communityMsgSelected);
        mTvCommunity.setSelected(communityMsgSelected);
        mTvMall.setSelected(mallMsgSelected);
        mRlMall.setSelected(mallMsgSelected);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        preClinit();
    }

    /**
     * Builds the static join-point descriptor once, at class load. The method signature strings
     * must match onClick's declaration.
     */
    private static void preClinit() {
        Factory factory = new Factory("MyMessageActivity.java", MyMessageActivity.class);

        onClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ralvador.news.MyMessageActivity", "android.view.View", "v", "", "void"),
                144);
    }

    @Override
    public void onClick(View view) {
        try {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
        // Created before the inner try so that the finally block can pass it to the click aspect
        // whether or not the branch below throws.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);

        try {
            // Both rows share this listener, so the view id picks the tab.
            if (view.getId() == R.id.rl_community) {
                setSelected(true, false);
                mViewPager.setCurrentItem(0);
            } else if (view.getId() == R.id.rl_mall) {
                setSelected(false, true);
                mViewPager.setCurrentItem(1);
                // Repeated here because setCurrentItem fires no onPageSelected when page 1 is
                // already current.
                mUnReadCountMallMsg = 0;
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            NBSActionInstrumentation.onClickEventExit();
        }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Slide-to-close is only allowed on the first page
        if (mViewPager != null) {
            // This runs before any child view sees the touch, so the flag always follows the page
            // current at that moment.
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * EventBus finds this handler by its name, onEvent, so renaming it stops delivery. It runs on
     * the posting thread and touches views. The badge shows event.count plus the local mall count,
     * e.g. 3 + 2 shows "5", or "3" once the mall tab has been visited. mUnReadServerMsg is never
     * added here. A count of 0 or less falls back to the local count, or hides the badge when that
     * count is also 0.
     */
    public void onEvent(MallMessageManager.MessageEvent event) {
        if (event.count > 0) {
            mBadgeViewMall.setText(String.valueOf(event.count + mUnReadCountMallMsg));
            mBadgeViewMall.show();
        } else {
            if (mUnReadCountMallMsg > 0) {
                mBadgeViewMall.setText(String.valueOf(mUnReadCountMallMsg));
                mBadgeViewMall.show();
            } else {
                mBadgeViewMall.hide();
            }
        }
    }

    class MessagePagerAdapter extends FragmentStatePagerAdapter {
        MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return CommunityMsgFragment.newInstance();
            } else if (position == 1) {
                return MallMessageFragment.newInstance();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.community_msg_title);
            } else if (position == 1) {
                return getString(R.string.mall_msg_title);
            }
            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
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
