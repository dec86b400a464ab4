/*
 * Runs the app's main screen: a bottom tab bar switches five content fragments (news pager, match,
 * feed, lottery pager, standings), and a start-side drawer holds the side menu fragment. onCreate
 * starts SDKs, the web socket and EventBus, runs the follow-team or notification guide, builds the
 * first tab and sets up routing. Each tab handler sets index, pushes it to MainBottomTabVM's tab
 * LiveData, then hides or removes mFragment and shows or adds the target. News, feed and lottery
 * pagers are only hidden; other fragments are removed and rebuilt later. Intents reach tabs
 * through openSubPage and MainLocationManager, and EventBus events drive the avatar mark, night
 * overlay and dialogs.
 */
package com.ralvador.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.event.MallOpenEvent;
import com.ralvador.event.NightModeEvent;
import com.ralvador.event.TabSelectedEvent;
import com.ralvador.event.UserInfoChangeEvent;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.NotifyCenter;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.service.AppService;
import com.ralvador.data.fragment.BaseStandingsFragment;
import com.ralvador.lib.LanguageResources;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.lib.ModuleCache;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.parser.JsonTypeReferenceParser;
import com.ralvador.library.perseus.request.RequestBuilder;
import com.ralvador.library.socket.SocketClient;
import com.ralvador.library.ui.view.MainAvatarView;
import com.ralvador.live.LiveModule;
import com.ralvador.lottery.fragment.BaseLotteryFragment;
import com.ralvador.lottery.fragment.BaseLotteryPagerFragment;
import com.ralvador.lottery.fragment.CommonScoreFragment;
import com.ralvador.mall.MallActivity;
import com.ralvador.mall.message.MallMessageManager;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.news.entity.BaseEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.fragment.BaseNewsPagerFragment;
import com.ralvador.news.fragment.MainFeedFragmentBase;
import com.ralvador.news.fragment.MainTabMatchFragment;
import com.ralvador.news.fragment.RightSlidingMenuFragment;
import com.ralvador.news.preload.DataPreloader;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.event.PageStateEvent;
import com.ralvador.news.channel.ChannelInitializer;
import com.ralvador.news.homepop.HomePopupManager;
import com.ralvador.news.tracker.ActivityTracker;
import com.ralvador.news.manager.TaskManager;
import com.ralvador.news.model.LotteryTopModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.ui.tab.BottomTabBinder;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppLifecycle;
import com.ralvador.news.util.AppSetup;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.PushHelper2;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.StartupInitializer;
import com.ralvador.news.util.StatusBarUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.MainLocationManager;
import com.ralvador.news.view.NotificationSettingDialog;
import com.ralvador.news.viewmodel.MainBottomTabVM;
import com.ralvador.tinker.CustomTinkerLike;
import com.ralvador.usercenter.account.login.UserCenterLogin;
import com.ralvador.news.model.UserNotificationModel;
import com.ralvador.videolib.player.VideoPlayerController;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.StatusBarHelper;
import com.renrebex.video.JZVideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.mzule.activityrouter.annotation.Router;
import com.kk.taurus.playerbase.entity.DataSource;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.ss.ttvideoengine.TTVideoEngine;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 主页面
 * <p/>
 */
@Route(path = "/app/Main")
@Router
@NBSInstrumented
public class MainActivity extends BaseActivity {

    /**
     * 资讯
     */
    public static final int LOCATION_NEWS = 1;
    /**
     * openSubPage maps this to the match tab at sub-tab 0 and stores the match tab as visible.
     */
    public static final int LOCATION_ALIVE = 2;
    /**
     * 动态
     */
    public static final int LOCATION_FEED = 3;
    /**
     * openSubPage maps this location to the lottery tab (index 3).
     */
    public static final int LOCATION_GROUP = 4;

    /**
     * openSubPage maps this location to the standings tab (index 4).
     */
    public static final int LOCATION_DATA = 5;

    /**
     * The four mall locations launch MallActivity with category tabs 0 to 3 in order; for example
     * LOCATION_MALL_CART (8) becomes goToMall(2).
     */
    public static final int LOCATION_MALL_HOME = 6;
    public static final int LOCATION_MALL_CATEGORY = 7;
    public static final int LOCATION_MALL_CART = 8;
    public static final int LOCATION_MALL_CENTER = 9;

    /**
     * openSubPage maps this to the match tab at sub-tab 1 and stores the match tab as not visible,
     * so later bottom-bar taps also open sub-tab 1.
     */
    public static final int LOCATION_MATCH_LOTTERY = 11;
    /**
     * Intent extra key read in onNewIntent; its int value goes to openSubPage, and a missing or
     * unmatched value such as 0 selects no branch there.
     */
    public static final String KEY_LOCATION = "sub-page-location";

    /**
     * EventBus payload; onEventMainThread turns title and content into a
     * NotificationSettingDialog.
     */
    public static class NotificationSettingEvent {
        public String title;
        String content;
    }

    /**
     * Tag handed to HttpClient2.cancelRequests in both finish and onDestroy.
     */
    private static final String TAG_REQUEST = "MainActivity_REQUEST_TAG";

    private static final String TAG = "MainActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Full-screen dimming view created lazily by night(), reused on later calls and removed from
     * the window by day().
     */
    public View mNightView = null;

    /**
     * Set in onCreate after initFragment; night() and day() add and remove the overlay through it.
     */
    public WindowManager mWindowManager;

    /**
     * Fragment manager for the tab container transactions; assigned in onCreate before
     * initFragment runs.
     */
    private FragmentManager fMgr;
    /**
     * Cached news pager; kept across tab switches because it is only hidden, and null until
     * created.
     */
    private BaseNewsPagerFragment mBaseNewsFragment;
    /**
     * The fragment currently shown in the tab area. Tab handlers check its type to tell a reselect
     * from a switch, and hide or remove it before showing the next one.
     */
    private BaseFragment mFragment;
    /**
     * Match tab fragment; moveMatchTabFragment removes and nulls it whenever another tab takes
     * over, so it is rebuilt each visit.
     */
    private MainTabMatchFragment mMainTabMatchFragment;
    private MainFeedFragmentBase mFeedFragment;
    private RightSlidingMenuFragment mRightSlidingMenuFragment;
    /**
     * Cached lottery pager; hidden rather than removed on switches, and its current child is
     * checked when the bottom bar posts TabSelectedEvent.
     */
    private BaseLotteryPagerFragment mBaseLotteryPagerFragment;
    /**
     * Standings fragment; removeStandingsFragment drops it shortly after any switch to news,
     * match, feed or lottery.
     */
    private BaseStandingsFragment mStandingsFragment;
    private RelativeLayout mDialogBackground;
    /**
     * Current tab position: 0 news, 1 match, 2 feed, 3 lottery, 4 standings. It is saved as
     * "INDEX" and read back by initFragment.
     */
    private int index;
    /**
     * Sub-page id passed into newly built pagers; set from the launch intent's "id" extra or by
     * locationIndex, and cleared when the user taps a tab (dyzd false).
     */
    private String mTabId;
    private MainAvatarView mMainAvatarView;
    private MainLocationManager mMainLocationManager;
    private MainBottomTabVM mMainBottomTabVM;
    private DrawerLayout mDrawerLayout;
    private ImageView mIvLive;
    private LinearLayout mLayoutLive;

    /**
     * Chooses the match sub-tab on a bottom-bar tap: true gives position 0, false gives 1; it is
     * reloaded from preferences on each tap.
     */
    private boolean isShowMatch = true;
    private boolean isFirstInstall = false;

    /**
     * Avatar taps open the start drawer and log an analytics event.
     */
    private MainAvatarView.MainAvatarListener mMainAvatarListener = new MainAvatarView.MainAvatarListener() {

        @Override
        public void onAvatarClick() {
            mDrawerLayout.openDrawer(Gravity.START);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "enter_sidebar_click");
        }
    };
    /**
     * Screen on/off receiver registered in onCreate and unregistered in onDestroy.
     */
    private ScreenActionReceiver mScreenActionReceiver;
    /**
     * Set when a language change returns while a tab other than news is shown; the next
     * onNewsClicked then rebuilds the news pager instead of reusing it.
     */
    private boolean mLanguageChange;

    /**
     * Mall unread changes can only switch the avatar mark on; turning it off happens when the
     * drawer closes and the mark is recomputed.
     */
    private MallMessageManager.UnreadChangeListener unreadChangeListener = new MallMessageManager.UnreadChangeListener() {
        @Override
        public void onUnreadCountChange(String messageType, int count) {
            // A count of zero is ignored here, so the mark stays as it was.
            if (count > 0) {
                showMark(true);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method, so the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppSetup.init(getApplication());
        AVIMClient.setMessageQueryCacheEnable(false);

        JVerificationInterface.setDebugMode(false);
        JVerificationInterface.init(getApplicationContext());

        StatusBarHelper.setTransparent(this, getWindow());
        // The socket connects before the layout is set, using the same headers AppUtils supplies
        // for HTTP.
        initWebSocket();
        AppLifecycle.register();
        TaskManager.getInstance().start();
        JZVideoPlayer.SAVE_PROGRESS = false;
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        // Read before initFragment, which passes it to the first news pager.
        mTabId = getIntent().getStringExtra("id");
        AppUtils.init(getApplicationContext());
        WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID").registerApp("YOUR_WECHAT_APP_ID");

        // Registration lets the onEvent and onEventMainThread methods below receive posts;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        AppService.sendPushNotificationStatus(getApplicationContext());

        // Init Fresco
        if (!Fresco.hasBeenInitialized()) {
            // Skipped when Fresco is already running in this process, for example when the
            // activity is recreated.
            ImageLoader.init(getApplication(), AppUtils.getImageCacheDir(this));
        }

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);
        fMgr = getSupportFragmentManager();
        mMainAvatarView = (MainAvatarView) findViewById(R.id.main_avatar_view);
        mMainAvatarView.setListener(mMainAvatarListener);
        // Creates mMainBottomTabVM, so it has to run before initFragment and before the tab
        // LiveData is observed.
        bindBottomButtons();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        mIvLive = (ImageView) findViewById(R.id.main_live_iv);
        mLayoutLive = (LinearLayout) findViewById(R.id.live_enter_layout);
        // Places the live button under the transparent status bar: with a 72 px status bar at
        // density 3, top is 72 + 45 = 117 px and right is 36 px.
        int top = AppUtils.getStatusBarHeight(MainActivity.this) + DensityUtil.dp2px(MainActivity.this, 15);
        int right = DensityUtil.dp2px(MainActivity.this, 12);
        mLayoutLive.setPadding(0, top, right, 0);
        mLayoutLive.setOnClickListener(this::onLiveEnterClick);
        // Drawer scrim is black with alpha 0x66, about 40 percent.
        mDrawerLayout.setScrimColor(0x66000000);

        PreferenceUtils.setPushGuideDone(false);
        if (PreferenceUtils.isPushGuideNeeded() && ScreenUtils.getRotation(this) == 1) {
            AnalyticsTracker.track(PreferenceUtils.getMajorTeam(this) != null, "click", "open_push_success");
            PreferenceUtils.clearPushNotice(false);
            // Push settings open only when a major team is stored; the tracking call above records
            // whether one exists.
            if (PreferenceUtils.getMajorTeam(this) != null) {
                PushHelper2.openPushSettings(this);
            }
        }

        // Needs fMgr and mMainBottomTabVM, both assigned above.
        initFragment(savedInstanceState);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        AppInitializer.init(this, false);

        new FeedbackAgent(this).sync();

        PreferenceUtils.getPreferences().edit().putBoolean("UPDATE_VERSION_SQL" + AppUtils.getUserId(getApplicationContext()), false).apply();

        MajorTeamGsonModel majorModel = PreferenceUtils.getMajorTeam(this);
        // A stored team counts as the major team only when its channel_id is positive.
        boolean hasMajorTeam = majorModel != null && majorModel.channel_id > 0;

        // These preference keys are per user because the user id is appended to the key name.
        boolean showTournamentGuide = PreferenceUtils.getPreferences().getBoolean("MAIN_TOURNAMENT_GUIDE" + AppUtils.getUserId(getApplicationContext()), true);
        boolean showFollowTeamView = PreferenceUtils.shouldShowFollowTeamView(context);
        boolean hasFollowTeam = PreferenceUtils.hasFollowTeam(context);
        String recommendHomeTeam = PreferenceUtils.getStringPref("recommend_home_team", null);

        Logger.debug(TAG, "showFollowTeamView " + showFollowTeamView + " hasFollowTeam " + hasFollowTeam + " recommendHomeTeam " + recommendHomeTeam);

        // Guide choice: with follow-team state and a valid recommended team but no major team, the
        // team reminder route opens. Otherwise a notification dialog is shown, team-specific if
        // the major team has avatar and name and generic if not. Without any follow-team state,
        // the all-teams route opens.
        if (showFollowTeamView || hasFollowTeam) {
            if (CoreUtils.isValid(recommendHomeTeam) && !hasMajorTeam) {
                ARouter.getInstance()
                        .build("/flutter2/Path")
                        .withString("initParams", "teamHostRemind")
                        .withString("data", recommendHomeTeam)
                        .navigation();
            } else {
                if (showTournamentGuide && PreferenceUtils.isNotificationGuideOn(this)) {
                    // 无操作
                }
                if (majorModel != null && !TextUtils.isEmpty(majorModel.getAvatar()) && !TextUtils.isEmpty(majorModel.name)) {
                    // Message text is desc1, the team name and desc2 joined by single spaces.
                    NotificationSettingDialog.showNotificationSettingDialog(this, majorModel.getAvatar()
                            , getString(R.string.favorite_push_title)
                            , getString(R.string.favorite_push_desc1) + " " + majorModel.name + " " + getString(R.string.favorite_push_desc2)
                            , getString(R.string.favorite_push_btn));
                } else {
                    NotificationSettingDialog.showNotificationSettingDialog(this, null, null, getString(R.string.notification_setting_desc_normal), getString(R.string.notification_setting_title_normal));
                }
            }
        } else {
            ARouter.getInstance()
                    .build("/flutter2/Path")
                    .withString("initParams", "teamAll")
                    .navigation();
        }
        // Incremented on every onCreate, recreations included.
        PreferenceUtils.setLaunchCount(PreferenceUtils.getLaunchCount() + 1);

        ChannelInitializer.init(getApplicationContext());

        // Screen-on and screen-off broadcasts are handled by ScreenActionReceiver below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenActionReceiver = new ScreenActionReceiver();
        registerReceiver(mScreenActionReceiver, filter);

        AppService.sendClearBadge(getApplicationContext());
        DataPreloader.instance.getInstance().preload();

        // The side menu goes into its own container in a separate transaction from the tab
        // fragments.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        mRightSlidingMenuFragment = new RightSlidingMenuFragment();
        mRightSlidingMenuFragment.setMainAvatarView(mMainAvatarView);
        FrameLayout slideFrame = (FrameLayout)findViewById(R.id.slide_frame);
        ViewGroup.LayoutParams lp = slideFrame.getLayoutParams();
        // Drawer width is 85 percent of the screen, truncated: 1080 px becomes 918 px.
        double scale = 0.85;
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (width * scale);
        ft.replace(R.id.slide_frame, mRightSlidingMenuFragment);
        // commitAllowingStateLoss does not throw if state has already been saved; the cost is that
        // the commit may be lost on restore.
        ft.commitAllowingStateLoss();

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // User info in the menu is refreshed each time the drawer finishes opening.
                mRightSlidingMenuFragment.updateUserInfo();
                String liUrl = ApiConfig.Endpoints.baseUrl + "/sign/tasknew/closeTodaySignNotice";
                Map header = getHeader();
                ((RequestBuilder) ((RequestBuilder) RequestFactory.INSTANCE.request(liUrl)
                        .headers(header))
                        .parser(new JsonTypeReferenceParser(BaseEntity.class)))
                        .listener(new ResponseListener());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                PreferenceUtils.setMessageRead(getApplicationContext(), false);
                int unreadCount = PreferenceUtils.getUnreadMessageCount(getApplicationContext());
                // Mark is shown when any of four counts is non-zero: unread messages, unread
                // notify, unread comments or mall unread.
                showMark(unreadCount > 0 || AppUtils.hasUnreadNotify(getApplicationContext())
                        || PreferenceUtils.getUnreadCommentCount(getApplicationContext()) > 0 || MallMessageManager.getInstance(MainActivity.this).getUnreadCount() > 0
                );
                // Each menu module's first-tip flag is cleared once the drawer has been seen; the
                // per-module flag is stored, then the whole list is saved.
                List<ModuleModel> moduleList = AppSharePreferences.getMenuModules(MainActivity.this);
                if (moduleList != null && !moduleList.isEmpty()) {
                    for (ModuleModel element : moduleList) {
                        if (element.firstTip != 0) {
                            element.setFirstTip(0);
                            AppSharePreferences.saveMenuModuleTip(MainActivity.this, element.id, false);
                        }
                    }
                }
                // If serialization throws JSONException, the list is not saved and the Marker
                // event is not posted.
                try {
                    AppSharePreferences.saveMenuModules(MainActivity.this, JSON.toJSONString(moduleList));
                    EventBus.getDefault().post(new AppService.Marker());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        PreferenceUtils.getPreferences().edit().putBoolean("UPDATE_VERSION_SQL" + AppUtils.getUserId(getApplicationContext()), false).apply();

        ActivityTracker.init();
        StartupInitializer.init();
        PreferenceUtils.setOpenedFlag(true);

        // Casting assumes the image holds an AnimationDrawable, which the observer below sets via
        // live_enter_animation before the button is visible.
        Runnable runInsertAnim = () -> ((AnimationDrawable) mIvLive.getDrawable()).start();
        // Read once at creation; a later preference change only takes effect in a new activity
        // instance.
        boolean isEnable = PreferenceUtils.isLiveEnabled(MainActivity.this);
        // Live button appears only on tab 0 and only when live is enabled; a null tab hides it.
        mMainBottomTabVM.getTabLiveData().observe(this, tab -> {
            if (tab != null && isEnable) {
                mLayoutLive.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
            } else {
                mLayoutLive.setVisibility(View.GONE);
            }

            // A hidden button drops any pending animation start; a visible one gets a fresh
            // animation drawable.
            if (mLayoutLive.getVisibility() == View.GONE) {
                mLayoutLive.removeCallbacks(runInsertAnim);
            } else {
                mIvLive.setImageResource(R.drawable.live_enter_animation);
            }
        });

        // LiveData does not deliver to this observer before the activity is started, so the
        // visibility checked here is the layout's initial one. The delay is 500 × 16 = 8000 ms.
        if (mLayoutLive.getVisibility() == View.VISIBLE) {
            mLayoutLive.postDelayed(runInsertAnim, 500 * 16);
        }
        // Routing callbacks for MainLocationManager; each maps a destination to the tab handlers
        // below with dyzd true, so mTabId is kept.
        mMainLocationManager = new MainLocationManager() {
            @Override
            public void locationMall() {
                startActivity(new Intent(MainActivity.this, MallActivity.class));
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_home_total_show");
            }

            @Override
            public void locationIndexHome() {
                onNewsClicked(true);
            }

            @Override
            public void locationFeed() {
                onFeedClicked();
            }

            @Override
            public void locationIndexMatch() {
                onGameClicked(true, 0);
                isShowMatch = true;
                // Stores the match tab as visible so later bottom-bar taps open sub-tab 0.
                PreferenceUtils.setMatchTabVisible(MainActivity.this, true);
            }

            @Override
            public void locationIndexLottery(int subTab) {
            }

            @Override
            public void locationIndexData() {
                onDataClicked(true);
            }

            @Override
            public void locationDZHome() {
                // The DZ callbacks select fixed pages of the news pager; they do nothing before
                // the pager exists and do not switch tabs.
                if (mBaseNewsFragment != null) {
                    mBaseNewsFragment.setCurrentItem(11);
                }
            }

            @Override
            public void locationDZVideo() {
                if (mBaseNewsFragment != null) {
                    mBaseNewsFragment.setCurrentItem(14);
                }
            }

            @Override
            public void locationDZCircle() {
                if (mBaseNewsFragment != null) {
                    mBaseNewsFragment.setCurrentItem(13);
                }
            }

            @Override
            public void locationDZFollow() {
                if (mBaseNewsFragment != null) {
                    mBaseNewsFragment.setCurrentItem(12);
                }
            }

            @Override
            public void openDrawer(boolean open) {
                // Closing goes through closeDrawer, which skips the call when the drawer is
                // already shut.
                if (mDrawerLayout != null) {
                    if (open) {
                        mDrawerLayout.openDrawer(Gravity.START);
                    } else {
                        closeDrawer();
                    }
                }
            }

            @Override
            public void locationIndex(String tab) {
                // The stored id reaches pagers built later; an existing pager only jumps to page
                // 0.
                mTabId = tab;
                if (mBaseNewsFragment != null) {
                    mBaseNewsFragment.setCurrentItem(0);
                }
            }
        };

        // Deferred with post so routing runs after onCreate returns, once the first tab's
        // transaction has been queued.
        mMainAvatarView.post(() -> mMainLocationManager.location(getIntent()));

        // Listener for video statistics; it is removed at the end of onDestroy.
        VideoPlayerController.getInstance().addPlayerEventListener(mOnPlayerEventListeners);

        // Starts a mall unread refresh and listens for count changes; onDestroy removes the
        // listener.
        MallMessageManager.getInstance(this).refresh(true);
        MallMessageManager.getInstance(this).addUnreadChangeListener(unreadChangeListener);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    final void onLiveEnterClick(View view) {
        LiveModule.openMainPage(MainActivity.this);
    }

    /**
     * Opens the shared socket with the app headers as params and the configured socket URL;
     * onBackPressed disconnects it before an exit.
     */
    public void initWebSocket() {
        Map<String, String> header = AppUtils.getHeaders(getApplicationContext());
        SocketClient.getInstance().connect(
                new SocketClient.Builder().application(getApplication())
                        .timeout(1000)
                        .params(header)
                        .url(ApiConfig.Endpoints.socketUrl));
    }

    /**
     * Back-press exit ends here. It cancels tagged requests, disables the exit transition and
     * unsubscribes from NotifyCenter; onDestroy repeats the cancel and unsubscribe for other ways
     * of ending.
     */
    @Override
    public void finish() {
        super.finish();
        HttpClient2.getInstance().cancelRequests(TAG_REQUEST);
        overridePendingTransition(0, 0);
        ActivityTracker.release();
        NotifyCenter.getInstance().unsubscribe(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: listeners, lifecycle hooks, EventBus, receiver and fragments
        // are released, and static state is reset before super.onDestroy.
        Logger.info("debug_user", "onDestroy");
        MallMessageManager.getInstance(this).removeUnreadChangeListener(unreadChangeListener);
        AppLifecycle.unregister();
        int state = com.kk.taurus.playerbase.config.PlayerConfig.getDefaultPlanId();
        // The video engine's data loader is closed only when the default player plan id equals 4.
        if (state == 4) {
            TTVideoEngine.closeDataLoader();
        }

        VideoPlayerController.getInstance().release();
        TaskManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        NotifyCenter.getInstance().unsubscribe(MainActivity.this);
        CustomTinkerLike.setMainActivityState(0);

        // Static request-timing and popup state is reset so a new main activity in the same
        // process starts empty.
        ApiConfig.startTime = 0;
        ApiConfig.endTime = 0;
        ApiConfig.elapsed = 0;
        ApiConfig.cachedUrls.clear();
        ApiConfig.debugMode = false;

        HomePopupManager.enabled = false;
        HomePopupManager.popupQueue.clear();
        HomePopupManager.currentPopup = null;

        AppService.sendDeleteLog(getApplicationContext(), false);

        if (mScreenActionReceiver != null) {
            unregisterReceiver(mScreenActionReceiver);
        }
        HttpClient2.getInstance().cancelRequests(TAG_REQUEST);
        // The side menu and the current tab fragment are detached and their fields nulled; other
        // cached tab fragments are left alone.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (ft != null) {
            if (mRightSlidingMenuFragment != null) {
                ft.detach(mRightSlidingMenuFragment);
                mRightSlidingMenuFragment = null;
            }

            if (mFragment != null) {
                ft.detach(mFragment);
                mFragment = null;
            }
            ft.commitAllowingStateLoss();
        }
        CountDownManager.getInstance().cancelFor(this);
        AppUtils.clearCache(this);
        System.gc();
        CommonScoreFragment.onMainActivityDestroy();
        super.onDestroy();
        VideoPlayerController.getInstance().removePlayerEventListener(mOnPlayerEventListeners);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Feed (index 2) is saved as news (0), so a restore opens on news instead of feed.
        if (index == 2) {
            index = 0;
        }
        outState.putInt("INDEX", index);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a language change, language prefs are reset and saved. Resources reload only if any
        // ModuleCache list is null or empty, then the module list and cache are cleared and the
        // activity recreated.
        if (requestCode == SettingActivity.RESULT_CODE_SETTING_REQUEST_CODE && resultCode == SettingActivity.RESULT_CODE_SETTING_RESPONSE_LANGUAGE_CODE) {
            PreferenceUtils.resetLanguage(getApplicationContext());
            PreferenceUtils.saveLanguage(getApplicationContext());
            if (ModuleCache.loadedModules == null || ModuleCache.loadedModules.size() == 0 || ModuleCache.moduleIds == null || ModuleCache.moduleIds.size() == 0 || ModuleCache.moduleNames == null || ModuleCache.moduleNames.size() == 0) {
                LanguageResources.reload(getApplicationContext());
            }
            PreferenceUtils.setLanguageModules(this, null);
            PreferenceUtils.clearLanguageCache(this);
            if (index == 0) {//0 资讯
                // On the news tab the pager is rebuilt right away before recreate; on other tabs
                // only mLanguageChange is set.
                createBaseNewsPagerFragment();
                mLanguageChange = false;
                recreate();
            } else {
                mLanguageChange = true;
                recreate();
            }
        } else {
            // All other results are forwarded to the side menu fragment, if it still exists.
            if (mRightSlidingMenuFragment != null) {
                mRightSlidingMenuFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Uses replace, so any fragment already in the full-screen container is dropped. The new pager
     * becomes both mFragment and mBaseNewsFragment and is recorded under the current index.
     */
    private void createBaseNewsPagerFragment() {
        mFragment = mBaseNewsFragment = BaseNewsPagerFragment.newInstance(mTabId);
        mBaseNewsFragment.setMainBottomTabVM(mMainBottomTabVM);
        mMainBottomTabVM.recordTab(mBaseNewsFragment.getClass().getName(), index);
        FragmentTransaction ft = fMgr.beginTransaction();
        ft.replace(R.id.fragment_full_screen, mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Fresh start: builds the news pager and publishes index 0. Restore: rebinds the fields to
     * fragments the manager restored, using the saved index.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            createBaseNewsPagerFragment();
            mMainBottomTabVM.getTabLiveData().setValue(index);
        } else {
            List<Fragment> fragments = fMgr.getFragments();
            // No restored fragments: the news pager is built and index stays at its default 0,
            // without publishing to the tab LiveData.
            if (fragments == null || fragments.isEmpty()) {
                createBaseNewsPagerFragment();
            } else {
                // getInt returns 0 when "INDEX" is missing, so restore then falls back to the news
                // tab.
                index = savedInstanceState.getInt("INDEX");
                mMainBottomTabVM.getTabLiveData().setValue(index);
                FragmentTransaction ft = fMgr.beginTransaction();
                for (Fragment fragment : fragments) {
                    // Every restored fragment is assumed to be a BaseFragment; any other type
                    // makes this cast throw.
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment != null) {
                        // The news pager is also kept at index 3 because the lottery tab only
                        // hides it; there the lottery pager becomes mFragment. The match fragment
                        // is kept whatever the index. Any other fragment except the side menu is
                        // removed. When several fragments match, the last one in list order
                        // becomes mFragment.
                        if (baseFragment instanceof BaseNewsPagerFragment && (index == 0 || index == 3)) {
                            mBaseNewsFragment = (BaseNewsPagerFragment) baseFragment;
                            if (index == 0) {
                                mFragment = mBaseNewsFragment;
                            }
                            mBaseNewsFragment.setMainBottomTabVM(mMainBottomTabVM);
                        } else if (baseFragment instanceof BaseLotteryPagerFragment && index == 3) {
                            mFragment = mBaseLotteryPagerFragment = (BaseLotteryPagerFragment) baseFragment;
                        } else if (baseFragment instanceof MainTabMatchFragment) {
                            mFragment = mMainTabMatchFragment = (MainTabMatchFragment) baseFragment;
                        } else if (baseFragment instanceof MainFeedFragmentBase && index == 2) {
                            mFragment = mFeedFragment = (MainFeedFragmentBase) baseFragment;
                        } else if (baseFragment instanceof BaseStandingsFragment && index == 4) {
                            mFragment = mStandingsFragment = (BaseStandingsFragment) baseFragment;
                        } else if (! (baseFragment instanceof RightSlidingMenuFragment)) {
                            ft.remove(baseFragment);
                        }
                    }
                }
                // With no match, for example index 2 without a restored feed fragment, nothing is
                // shown and mFragment stays null.
                if (mFragment != null) {
                    ft.show(mFragment);
                }
                Logger.debug(TAG, "mFragment:" + mFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Closes only when the start drawer is open.
     */
    public void closeDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Skips onFeedClicked when feed is already shown, so no reselect PageStateEvent is posted.
     */
    private void goToFeed() {
        if (!(mFragment instanceof MainFeedFragmentBase)) {
            onFeedClicked();
        }
    }


    private void onNewsClicked() {
        onNewsClicked(false);
    }

    /**
     * These three fragment types are hidden instead of removed, which keeps their state across
     * switches; all others are removed and rebuilt.
     */
    private boolean isHideFragment() {
        return mFragment instanceof BaseNewsPagerFragment || mFragment instanceof MainFeedFragmentBase || mFragment instanceof BaseLotteryPagerFragment;
    }

    /**
     * dyzd is true for routed navigation and keeps mTabId; a plain tap clears it. Reselecting news
     * applies the tab id (routed only) and triggers the pager's double-click action instead of a
     * transaction.
     */
    private void onNewsClicked(boolean dyzd) {
        index = 0;
        if (!dyzd) {
            mTabId = null;
        }
        if (mLanguageChange) {
            createBaseNewsPagerFragment();
            mLanguageChange = false;
        } else {
            if (mFragment instanceof BaseNewsPagerFragment) {
                if (dyzd) {
                    ((BaseNewsPagerFragment) mFragment).setPageTabId(mTabId);
                }
                ((BaseNewsPagerFragment) mFragment).onDoubleClick();
            } else {
                // The tab LiveData is updated before the transaction, so the live button observer
                // reacts immediately.
                mMainBottomTabVM.getTabLiveData().setValue(index);
                FragmentTransaction ft = fMgr.beginTransaction();
                if (isHideFragment()) {
                    ft.hide(mFragment);
                } else {
                    if (mFragment != null) {
                        ft.remove(mFragment);
                    }
                }
                // The match fragment is removed and nulled on every switch to news.
                moveMatchTabFragment(ft);
                if (mBaseNewsFragment == null) {
                    // The news pager is added to fragment_full_screen, while the other tabs use
                    // fragmentRoot.
                    mFragment = mBaseNewsFragment = BaseNewsPagerFragment.newInstance(mTabId);
                    mMainBottomTabVM.recordTab(mBaseNewsFragment.getClass().getName(), index);
                    mBaseNewsFragment.setMainBottomTabVM(mMainBottomTabVM);
                    ft.add(R.id.fragment_full_screen, mFragment);
                } else {
                    if (dyzd) {
                        mBaseNewsFragment.setPageTabId(mTabId);
                    }
                    mFragment = mBaseNewsFragment;
                    ft.show(mFragment);
                }
                AnalyticsTracker.track(StatBuilder.create(getMyself()).page().tag("tab_main").ref(null).index(0).extra(null));
                ft.commitAllowingStateLoss();
                MobclickAgent.onEvent(AppContextHolder.getContext(), "bottom_tab_show_1");
                // Standings are removed in a separate delayed transaction after this one.
                removeStandingsFragment();
            }
        }
    }

    /**
     * Runs 10 ms later in its own transaction; the null check runs at that time, so repeated calls
     * remove the fragment once.
     */
    private void removeStandingsFragment() {
        postDelayed(() -> {
            if (mStandingsFragment != null) {
                FragmentTransaction ft = fMgr.beginTransaction();
                ft.remove(mStandingsFragment);
                mStandingsFragment = null;
                ft.commitAllowingStateLoss();
            }
        }, 10);
    }

    private void onGameClicked(int position) {
        onGameClicked(false, position);
    }

    /**
     * Pauses TaskManager, then either posts PageStateEvent(1) on reselect or swaps in the match
     * fragment. position picks its sub-tab: a new fragment gets it at creation and an existing one
     * through showTab.
     */
    private void onGameClicked(boolean dyzd, int position) {
        TaskManager.getInstance().pause();
        index = 1;
        if (!dyzd) {
            mTabId = null;
        }
        if (mFragment instanceof MainTabMatchFragment) {
            if (dyzd) {
                ((MainTabMatchFragment) mFragment).setPageTabId(mTabId);
            }
            EventBus.getDefault().post(new PageStateEvent(1));
        } else {
            mMainBottomTabVM.getTabLiveData().setValue(index);
            FragmentTransaction ft = fMgr.beginTransaction();
            if(isHideFragment()) {
                ft.hide(mFragment);
            } else {
                if (mFragment != null) {
                    ft.remove(mFragment);
                }
            }
            // A new match fragment takes the current mTabId and position; with dyzd false mTabId
            // is already null.
            if (mMainTabMatchFragment == null) {
                mMainTabMatchFragment = MainTabMatchFragment.newInstance(mTabId, position);
                mMainBottomTabVM.recordTab(mMainTabMatchFragment.getClass().getName(), index);
                ft.add(R.id.fragmentRoot, mMainTabMatchFragment);
            } else {
                if (dyzd) {
                    mMainTabMatchFragment.setPageTabId(mTabId);
                }
                ft.show(mMainTabMatchFragment);
                mMainTabMatchFragment.showTab(position);
            }
            mFragment = mMainTabMatchFragment;
            AnalyticsTracker.track(StatBuilder.create(getMyself()).page().tag("tab_live").ref(null).index(1).extra(null));
            ft.commitAllowingStateLoss();
            MobclickAgent.onEvent(AppContextHolder.getContext(), "bottom_tab_show_2");
            SensorsDataAPI.sharedInstance().track("live_bisai");
            removeStandingsFragment();
        }
    }

    /**
     * Reselecting feed posts PageStateEvent(2). Switching hides only the news or lottery pager and
     * removes anything else, including a match fragment, which moveMatchTabFragment then nulls.
     */
    private void onFeedClicked() {
        TaskManager.getInstance().pause();
        index = 2;

        if (mFragment instanceof MainFeedFragmentBase) {
            EventBus.getDefault().post(new PageStateEvent(2));
        } else {
            mMainBottomTabVM.getTabLiveData().setValue(index);
            FragmentTransaction ft = fMgr.beginTransaction();
            if(mFragment instanceof BaseNewsPagerFragment || mFragment instanceof BaseLotteryPagerFragment) {
                ft.hide(mFragment);
            } else {
                if (mFragment != null) {
                    ft.remove(mFragment);
                }
            }
            if (mFeedFragment == null) {
                mFeedFragment = MainFeedFragmentBase.newInstance();
                mMainBottomTabVM.recordTab(mFeedFragment.getClass().getName(), index);
                mFragment = mFeedFragment;
                ft.add(R.id.fragmentRoot, mFeedFragment);
            } else {
                mFragment = mFeedFragment;
                ft.show(mFeedFragment);
            }
            AnalyticsTracker.track(StatBuilder.create(getMyself()).page().tag("tab_fav").ref(null).index(2).extra(null));
            moveMatchTabFragment(ft);
            ft.commitAllowingStateLoss();
            MobclickAgent.onEvent(getApplication(), "feed_fragment");
            MobclickAgent.onEvent(AppContextHolder.getContext(), "bottom_tab_show_3");
        }
        // Runs on reselect too, unlike in onNewsClicked.
        removeStandingsFragment();
    }

    /**
     * Reselecting lottery calls the pager's double-click action. The lottery guide is shown when
     * the stored top list is null or holds at most one entry, for example a single item.
     */
    private void onLotteryClicked() {
        TaskManager.getInstance().pause();

        index = 3;
        if (mFragment instanceof BaseLotteryPagerFragment) {
            ((BaseLotteryPagerFragment) mFragment).onDoubleClick();
        } else {
            FragmentTransaction ft = fMgr.beginTransaction();
            if (mFragment instanceof BaseNewsPagerFragment || mFragment instanceof MainFeedFragmentBase) {
                ft.hide(mFragment);
            } else {
                if (mFragment != null) {
                    ft.remove(mFragment);
                }
            }
            moveMatchTabFragment(ft);
            if (mBaseLotteryPagerFragment == null) {
                mFragment = mBaseLotteryPagerFragment = new BaseLotteryPagerFragment();
                mMainBottomTabVM.recordTab(mBaseLotteryPagerFragment.getClass().getName(), index);
                ft.add(R.id.fragmentRoot, mFragment);
            } else {
                mFragment = mBaseLotteryPagerFragment;
                ft.show(mFragment);
            }
            // Here the tab LiveData is set after the transaction is built, not before as in the
            // other handlers.
            mMainBottomTabVM.getTabLiveData().setValue(index);
            AnalyticsTracker.track(StatBuilder.create(getMyself()).page().tag("tab_lottery").ref(null).index(3).extra(null));
            ft.commitAllowingStateLoss();
            MobclickAgent.onEvent(AppContextHolder.getContext(), "bottom_tab_show_4");

            List<LotteryTopModel> list = PreferenceUtils.getLotteryTopList(getApplicationContext());
            if (list == null || list.size() <= 1) {
                AppInitializer.showLotteryGuide(getApplicationContext());
            }
        }
        removeStandingsFragment();
    }

    private void onDataClicked() {
        onDataClicked(false);
    }

    /**
     * Reselecting standings posts PageStateEvent(4). A new standings fragment gets mTabId, which a
     * plain tap has just cleared to null.
     */
    private void onDataClicked(boolean dyzd) {
        TaskManager.getInstance().pause();

        index = 4;
        if (!dyzd) {
            mTabId = null;
        }
        if (mFragment instanceof BaseStandingsFragment) {
            EventBus.getDefault().post(new PageStateEvent(4));
        } else {
            mMainBottomTabVM.getTabLiveData().setValue(index);
            FragmentTransaction ft = fMgr.beginTransaction();
            if (mFragment instanceof BaseNewsPagerFragment || mFragment instanceof MainFeedFragmentBase ||
                    mFragment instanceof BaseLotteryPagerFragment) {
                ft.hide(mFragment);
            } else {
                if (mFragment != null) {
                    ft.remove(mFragment);
                }
            }
            moveMatchTabFragment(ft);
            if (mStandingsFragment == null) {
                mStandingsFragment = BaseStandingsFragment.Companion.newInstance(mTabId);
                mMainBottomTabVM.recordTab(mStandingsFragment.getClass().getName(), index);
                ft.add(R.id.fragmentRoot, mStandingsFragment);
            } else {
                ft.show(mStandingsFragment);
            }
            mFragment = mStandingsFragment;
            AnalyticsTracker.track(StatBuilder.create(getMyself()).page().tag("tab_data").ref(null).index(4).extra(null));
            ft.commitAllowingStateLoss();
            MobclickAgent.onEvent(AppContextHolder.getContext(), "bottom_tab_show_5");
        }
    }

    /**
     * Creates the tab view model and binds the bottom bar. Each tap first posts TabSelectedEvent
     * with a per-tab flag, then runs that tab's handler.
     */
    private void bindBottomButtons() {
        final BottomTabBinder binder = new BottomTabBinder();
        mMainBottomTabVM = ViewModelHelper.of(this).get(MainBottomTabVM.class);
        binder.bind(this, findViewById(R.id.ll_bottom), pos -> {

            boolean currentShow = false;
            switch (pos) {
                case 0:
                    currentShow = false;
                    break;
                case 1:
                    // Uses isShowMatch before it is refreshed below, so the flag reflects the
                    // previous visit.
                    currentShow = !isShowMatch;
                    break;
                case 2:
                    currentShow = false;
                    break;
                case 3:
                    // Before the lottery pager exists, the flag compares the stored score tab with
                    // a fixed name. Afterwards it is true when the pager's current child is a
                    // BaseLotteryFragment.
                    if (mBaseLotteryPagerFragment == null) {
                        String tab = PreferenceUtils.getScoreTab(getApplicationContext());
                        currentShow = "\u6bd4\u5206".equals(tab);
                    } else {
                        Fragment fragment = mBaseLotteryPagerFragment.getCurrentFragment();
                        currentShow = fragment instanceof BaseLotteryFragment;
                    }
                    break;
                case 4:
                    currentShow = false;
                    break;
                default:
                    break;

            }
            EventBus.getDefault().post(new TabSelectedEvent(pos, currentShow));

            if (pos == 0) {
                onNewsClicked();
            } else if (pos == 1) {
                // Match sub-tab follows the stored preference: visible gives position 0, hidden
                // gives 1.
                isShowMatch = PreferenceUtils.isMatchTabVisible(this);
                onGameClicked(isShowMatch ? 0 : 1);
            } else if (pos == 2) {
                onFeedClicked();
            } else if (pos == 3) {
                onLotteryClicked();
            } else if (pos == 4) {
                onDataClicked();
            }
        }, mMainBottomTabVM);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then lets the video player handle fullscreen. Otherwise
        // two presses within 1500 ms exit. A toast at 10000 ms followed by a press at 11200 ms
        // exits; a press at 11600 ms would show the toast again and restart the window.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        } else if (!JZVideoPlayer.backPress()) {
            if ((System.currentTimeMillis() - exitTime) > 1500) {
                ToastUtil.show(getApplicationContext(), getString(R.string.exit_message));
                exitTime = System.currentTimeMillis();
            } else {
                // The socket is disconnected before finish, and only on this exit path.
                SocketClient.getInstance().disconnect();
                this.finish();
            }
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Video playback control is attached to this activity each time it starts.
        VideoPlayerController.getInstance().attach(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Home popups show on resume and hide in onPause.
        HomePopupManager.getInstance().show();
        JPushInterface.onResume(this);
        JZVideoPlayer.goOnPlayOnResume();
        // One-shot request set elsewhere: the flag is cleared before the drawer opens, so it opens
        // once per request.
        if (mDrawerLayout != null && ApiConfig.AppState.openDrawerOnResume) {
            ApiConfig.AppState.openDrawerOnResume = false;
            mDrawerLayout.openDrawer(Gravity.START);
        }
        // State values passed to CustomTinkerLike: 1 on resume, 2 on pause, 0 on destroy.
        CustomTinkerLike.setMainActivityState(1);
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        HomePopupManager.getInstance().hide("Main-onPause");
        CustomTinkerLike.setMainActivityState(2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only calls super; restoring the tab is done in initFragment from the onCreate bundle.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Public entry to openSubPage for callers outside this class.
     */
    public void relocation(int location) {
        openSubPage(location);
    }

    /**
     * Location codes map to tab handlers with dyzd false, so mTabId is cleared. Values with no
     * branch, such as 0, do nothing.
     */
    private void openSubPage(int location) {
        if (location == LOCATION_NEWS) {
            onNewsClicked();
        } else if (location == LOCATION_ALIVE) {
            onGameClicked(0);
            isShowMatch = true;
            PreferenceUtils.setMatchTabVisible(this, true);
        } else if (location == LOCATION_FEED) {
            onFeedClicked();
        } else if (location == LOCATION_GROUP) {
            onLotteryClicked();
        } else if (location == LOCATION_MALL_HOME) {
            goToMall(0);
        } else if (location == LOCATION_MALL_CATEGORY) {
            goToMall(1);
        } else if (location == LOCATION_MALL_CART) {
            goToMall(2);
        } else if (location == LOCATION_MALL_CENTER) {
            goToMall(3);
        } else if (location == LOCATION_DATA) {
            onDataClicked();
        } else if (location == LOCATION_MATCH_LOTTERY) {
            onGameClicked(1);
            isShowMatch = false;
            PreferenceUtils.setMatchTabVisible(this, false);
        }
    }

    private void goToMall(int categoryTab) {
        // The mall opens as a separate activity and the current tab is left unchanged.
        MallActivity.launchActivity(this, categoryTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("TAG", "===========&&& NEWS onNewIntent");
        // setIntent is needed so getIntent below and later code see the new intent. The
        // comment-to-feed flag wins over KEY_LOCATION, then go_order (the pay result's order list),
        // and the location manager handles everything else.
        setIntent(intent);
        boolean fromCommentToFeed = getIntent().getBooleanExtra("flag_from_comment_to_feed", false);
        if (fromCommentToFeed) {
            goToFeed();
        } else if (getIntent().hasExtra(KEY_LOCATION)) {
            // getIntExtra is given 0 as the default, which openSubPage ignores.
            openSubPage(CoreUtils.getIntExtra(getIntent(), KEY_LOCATION, 0));
        } else if (getIntent().getBooleanExtra("go_order", false)) {
            com.ralvador.news.ui.mall.MyOrderActivity.start(this, 0);
        } else {
            mMainLocationManager.location(intent);
        }
    }

    @Override
    public void night() {
        // The overlay is a MATCH_PARENT application window that cannot take focus or touches, so
        // input still reaches the app. Its background is black at alpha 0x80, about half.
        WindowManager.LayoutParams lpMaskView = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        lpMaskView.gravity = Gravity.BOTTOM;
        lpMaskView.y = 10;
        if (mNightView == null) {
            mNightView = new TextView(this);
            mNightView.setBackgroundColor(0x80000000);
        }
        StatusBarUtils.setColor(this, R.color.night_status_bar_background);
        try {
            // Added only when not yet attached, so repeated night events do not add it twice;
            // errors from addView are printed and swallowed.
            if (mNightView.getParent() == null) {
                mWindowManager.addView(mNightView, lpMaskView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void day() {
        // removeView throws if the view is not attached, for example after two day events. The
        // exception is caught, and the status bar is reset only after a successful removal.
        try {
            if (mNightView != null) {
                mWindowManager.removeView(mNightView);
                StatusBarUtils.setColor(this, R.color.transparent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMark(boolean show) {
        // Drives the red mark on the avatar that opens the drawer.
        mMainAvatarView.showMark(show);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The menu key toggles the drawer, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawers();
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isFlingEnable() {
        return false;
    }

    public void onEventMainThread(FollowRefreshEvent event) {
        // Follow refresh events are relayed through the tab view model's LiveData to whichever
        // fragments observe it.
        mMainBottomTabVM.getFollowRefreshData().setValue(event);
    }

    public void onEventMainThread(UserInfoChangeEvent event) {
        if (mMainAvatarView != null) {
            UserEntity user = UserDao.getUser(this);
            // Reloads the avatar from the stored user; without a valid user, a null avatar URL is
            // passed to ImageLoader.
            mMainAvatarView.setHeadView(ImageLoader.loadAvatar(AppUtils.isValid(user) ? user.getAvatar() : null));
        }
    }

    public void onEventMainThread(NightModeEvent event) {
        // Mode 0 means day; any other value turns night mode on.
        if (event.mode == 0) {
            day();
        } else {
            night();
        }
    }

    public void onEventMainThread(NotificationSettingEvent event) {
        showNotificationSettingDialog(event.title, event.content);
    }

    private void showNotificationSettingDialog(String title, String content) {
        NotificationSettingDialog dialog = new NotificationSettingDialog(this, title, content);
        dialog.show();
    }

    /**
     * Plain onEvent runs on the posting thread, unlike the onEventMainThread handlers above.
     */
    public void onEvent(MallOpenEvent event) {
        startActivity(new Intent(this, MallActivity.class));
    }

    /**
     * On screen on, ChannelInitializer runs again on supported devices from Lollipop up, when no
     * notification model exists or it allows notices. On screen off, Fresco's memory caches are
     * cleared.
     */
    private class ScreenActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (ScreenUtils.isSupportedDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    UserNotificationModel model = UserCenterLogin.getUserNotification();
                    if (model == null || model.isNotice()) {
                        ChannelInitializer.init(context.getApplicationContext());
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        }
    }

    @Override
    public String getPageGenericName() {
        // Page name reported for this screen.
        return "/main";
    }

    /**
     * Reports video statistics from player events. -99007 sends an "interrupt" record built from
     * the DataSource extras and buffer positions; -99016 sends an "auto" record.
     */
    private com.kk.taurus.playerbase.event.OnPlayerEventListener mOnPlayerEventListeners = new com.kk.taurus.playerbase.event.OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            // 上报视频播放时长统计
            String vid = null, sourceId = null, url = null, position = null;
            long bBufferStartPosition = 0, bBufferEndPosition = 0;
            if (eventCode == -99007 && bundle != null) {
                 Map statData = null;
                DataSource dataSource = ((DataSource) bundle.getSerializable("serializable_data"));
                bBufferStartPosition = bundle.getLong("long_arg1");
                bBufferEndPosition = bundle.getLong("long_arg2");
                if (dataSource != null) {
                    url = dataSource.getData();
                    if (dataSource.getExtra() != null) {
                        if (!TextUtils.isEmpty(dataSource.getExtra().get("page"))) {
                            position = dataSource.getExtra().get("page");
                        }

                        if (!TextUtils.isEmpty(dataSource.getExtra().get("article_id"))) {
                            sourceId = dataSource.getExtra().get("article_id");
                        }

                        if (!TextUtils.isEmpty(dataSource.getExtra().get("data_source_tt_vid"))) {
                            vid = dataSource.getExtra().get("data_source_tt_vid");
                        }
                        String stat = dataSource.getExtra().get("stat_data");
                        if (!TextUtils.isEmpty(stat)) {
                             // The stat_data extra is parsed with fastjson and cast to Map, so it
                             // must hold a JSON object.
                             statData = (Map) JSON.parse(stat);
                        }
                    }
                }

                AnalyticsTracker.track(url, vid, position, bBufferEndPosition, bBufferStartPosition, "interrupt");
                // The click-rate record needs a buffer end above 1000 plus page and article id.
                // With end 1500, page and id set, both records are sent; with end 800, only the
                // interrupt record.
                if (bBufferEndPosition > 1000 && !TextUtils.isEmpty(position) && !TextUtils.isEmpty(sourceId)) {
                    AnalyticsTracker.track("show_click_rate", position, "click", "video", sourceId, bBufferEndPosition, statData);

                }

            } else if (eventCode == -99016 && bundle != null) {//auto play
                DataSource dataSource = ((DataSource) bundle.getSerializable("serializable_data"));
                bBufferStartPosition = bundle.getLong("long_arg1");
                bBufferEndPosition = bundle.getLong("long_arg2");
                // In the auto-play branch, url is read only when the extras map exists; otherwise
                // url, vid and position go out as null.
                if (dataSource != null && dataSource.getExtra() != null) {
                    url = dataSource.getData();
                    if (dataSource.getExtra() != null) {
                        if (!TextUtils.isEmpty(dataSource.getExtra().get("page"))) {
                            position = dataSource.getExtra().get("page");
                        }
                        if (!TextUtils.isEmpty(dataSource.getExtra().get("data_source_tt_vid"))) {
                            vid = dataSource.getExtra().get("data_source_tt_vid");
                        }
                    }
                }
                AnalyticsTracker.track(url, vid, position, bBufferEndPosition, bBufferStartPosition, "auto");
            }
        }
    };

    /**
     * Removes and nulls the match fragment in the given transaction, so the next match visit
     * builds a new one with the current mTabId and position.
     */
    private void moveMatchTabFragment(FragmentTransaction transaction) {
        if (mMainTabMatchFragment != null) {
            transaction.remove(mMainTabMatchFragment);
            mMainTabMatchFragment = null;
        }
    }

    @Override
    public boolean supportSlideBack() {
        // Slide-back is turned off for the main screen.
        return false;
    }

    @Override
    protected void onRestart() {
        // Restart is wrapped in instrumentation calls placed on either side of super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
