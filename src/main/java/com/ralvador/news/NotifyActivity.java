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

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.view.NotificationSettingDialog;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.UserInfoBadgeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Notification screen with three tabs in a fixed order: 0 mentions of me, 1 praise, 2 replies. Tab
 * titles, badges, fragments, the TYPE_ values and the mPosition switch all rely on this order.
 */
@NBSInstrumented
@Router()
public class NotifyActivity extends BaseFragmentActivity {
    /**
     * The TYPE_ values are matched with contains() against the router URL or the "type" extra, not
     * compared for equality.
     */
    public static String TYPE_AT = "atme";
    public static String TYPE_UP = "praiseme";
    public static String TYPE_REPLY = "replyme";

    public NBSTraceUnit _nbs_trace;

    private TabItemLayout mTabLayout;
    private FlingLeftViewPager mViewPager;
    private UserInfoBadgeView mBadgeAt;
    private UserInfoBadgeView mBadgeUp;
    private UserInfoBadgeView mBadgeReply;

    private int mPosition;
    private boolean isFirst = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // finish() does not return here, so the layout and init() below still run for this pass.
        if (UserDao.getCurrentUser(context) == null) {
            finish();
        }

        setContentView(R.layout.activity_notify);

        init();

        //首次进入通知页面，提示用户设置推送
        if (!PreferenceUtils.isNotificationDialogShown() && ScreenUtils.getNotificationStatus(AppContextHolder.getContext()) == 0) {
            NotificationSettingDialog notiDialog = new NotificationSettingDialog(this,getString(R.string.notification_setting_title_message),getString(R.string.notification_setting_desc_message));
            notiDialog.show();
            PreferenceUtils.setNotificationDialogShown(true);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Swipe-to-close is only enabled on the first page, so horizontal swipes on later pages move
     * the pager instead. mViewPager is null until init() has run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager==null) {
            return super.dispatchTouchEvent(ev);
        }
        if( mViewPager.getCurrentItem()!=0){
            setSlideOutEnable(false);
        }else{
            setSlideOutEnable(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        DeprecatedTitleView titleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTabLayout = (TabItemLayout) findViewById(R.id.tab_layout);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);

        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);

        mTabLayout.setupData(new ArrayList<String>() {{
            add(getString(R.string.at_me));
            add(getString(R.string.prime));
            add(getString(R.string.replyme));
        }}, 0);

        mViewPager.setAdapter(new NotifyPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOffscreenPageLimit(3);

        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);

        titleView.setLeftButton(R.drawable.return_btn_style);
        titleView.setTitle(getString(R.string.my_notify));
        titleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        /* 有消息提示未读小红点 */
        mBadgeAt = new UserInfoBadgeView(this, mTabLayout.getTabItem(0) == null ? mTabLayout.getTabItem(0) : mTabLayout.getTabItem(0).getTextView());
        mBadgeUp = new UserInfoBadgeView(this, mTabLayout.getTabItem(1) == null ? mTabLayout.getTabItem(1) : mTabLayout.getTabItem(1).getTextView());
        mBadgeReply = new UserInfoBadgeView(this, mTabLayout.getTabItem(2) == null ? mTabLayout.getTabItem(2) : mTabLayout.getTabItem(2).getTextView());

        int at = PreferenceUtils.getAtMeCount(this);
        int reply = PreferenceUtils.getReplyCount(this);
        int up = PreferenceUtils.getUpCount(this);
        if (at > 0) {
            // The mention count is capped at 9999 and the other two at 999. For example, 12000
            // shows "9999".
            mBadgeAt.setText(String.valueOf(at > 9999 ? "9999" : at));
            mBadgeAt.show();
        } else {
            mBadgeAt.hide();
        }
        if (reply > 0) {
            mBadgeReply.setText(String.valueOf(reply > 999 ? "999" : reply));
            mBadgeReply.show();
        } else {
            mBadgeReply.hide();
        }

        if (up > 0) {
            mBadgeUp.setText(String.valueOf(up > 999 ? "999" : up));
            mBadgeUp.show();
        } else {
            mBadgeUp.hide();
        }

        // The router's raw URL wins over the "type" extra. The checks run in the order atme,
        // praiseme, replyme, and the first hit wins. No match gives -1.
        String type = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        if (type == null) {
            type = getIntent().getStringExtra("type");
        }
        int damnPosition = type == null ? -1 : (type.contains(TYPE_AT) ? 0 : (type.contains(TYPE_UP) ? 1 : (type.contains(TYPE_REPLY) ? 2 : -1)));

        // Selecting page 0 on a fresh pager fires no onPageSelected, so isFirst is cleared by
        // hand. That lets the first swipe away from page 0 clear its badge. Any other page fires
        // the callback with isFirst still true, which only records the position.
        if (damnPosition > -1) {
            if (damnPosition == 0) {
                isFirst = false;
            }
            mViewPager.setCurrentItem(damnPosition);
        } else {
            // With no type given, open the first tab that has unread items, in the order mentions,
            // praise, replies. If all counts are 0, mPosition stays 0.
            if (at > 0)
                mPosition = 0;
            else if (up > 0)
                mPosition = 1;
            else if (reply > 0)
                mPosition = 2;

            if (mPosition == 0) {
                isFirst = false;
            }

            mViewPager.setCurrentItem(mPosition);
        }
    }

    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {

        // Keeps the pager and the tab highlight in step when a tab is tapped.
        @Override
        public void onItemClicked(int position) {
            mViewPager.setCurrentItem(position);
            mTabLayout.setItemSelected(position);
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-right exit animation to every finish(), including the title back
        // button and the swipe-to-close path in the fragment.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            mTabLayout.setItemSelected(position);
            if(!isFirst)
            {
                switch (mPosition)
                {
                    case 0:
                        mBadgeAt.hide();
                        PreferenceUtils.setAtMeCount(NotifyActivity.this, 0);
                        MobclickAgent.onEvent(AppContextHolder.getContext(),"sidebar_at_me_click");
                        break;
                    case 1:
                        mBadgeUp.hide();
                        PreferenceUtils.setUpCount(NotifyActivity.this,0);
                        MobclickAgent.onEvent(AppContextHolder.getContext(),"sidebar_not_logged_in_face_click");
                        break;
                    case 2:
                        mBadgeReply.hide();
                        PreferenceUtils.setReplyCount(NotifyActivity.this,0);
                        MobclickAgent.onEvent(AppContextHolder.getContext(),"sidebar_not_logged_in_face_click");
                        break;
                }
            }
            mPosition = position;
            isFirst = false;
            NBSActionInstrumentation.onPageSelectedExit();
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The fragments are created once, when the adapter is built. Array index must match the tab
     * order above, and getCount() must equal the array length.
     */
    class NotifyPagerAdapter extends FragmentStatePagerAdapter {

        Fragment[] fragments = {
                NotifyFragment.newIntance("mentions"),//@的我
                NotifyFragment.newIntance("up_comments"),//收到的赞
                NotifyFragment.newIntance("quote_comments")//回复我的
        };

        NotifyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    @Override
    protected void onRestart() {
        // The tracing hooks wrap super: begin before, end after.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
