/*
 * Shows a web page inside a WebFragment, with a title bar or game overlay chosen from the
 * launching intent. onCreate reads the swipe-back flag, then getIntentValue resolves the url and
 * title options, finishing early on bad input or an .apk link. It then works out full screen mode,
 * adds the fragment, and builds either the game buttons or a TitleBarController. The fragment
 * reports title, share, close and bar visibility through OnTitleChangeListener, and these are
 * passed on to the controller. Back keys, gestures and title buttons try the fragment's web
 * history before the activity finishes.
 */
package com.ralvador.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import router.SchemeRouter;
import com.ralvador.library.ui.view.BaseTitleListener;
import com.ralvador.library.ui.view.TitleBarActions;
import com.ralvador.library.ui.view.WebTitleView;
import com.ralvador.library.ui.view.WebTitleViewInner;
import com.ralvador.news.fragment.WebFragment;
import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.AdsDeepLinkHelper;
import com.ralvador.news.view.AppletsPupDialog;
import com.ralvador.news.web.WebUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.StatusBarHelper;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Router
@Route(path = "/app/Web")
@NBSInstrumented
public class WebActivity extends BaseActivity implements WebFragment.OnTitleChangeListener {
    public NBSTraceUnit _nbs_trace;
    private WebFragment mWebFragment;
    private TitleBarController mTitleController;
    /**
     * Boxed from the long extra "navigation_start_time", which defaults to 0, and passed to
     * WebFragment.newInstance.
     */
    private Long navigationStartTime;
    /**
     * Resolved in getIntentValue, either from the routed raw URL's JSON or from the "url" extra.
     * isGame, setIsFullScreen, isInnerMode and the title bar all read it, so it must be set before
     * they run.
     */
    private String url;
    private WebTitleViewInner title2;
    /**
     * Colour string from the routed JSON key "title_background_color"; initTitleBar applies it
     * only when it is not empty.
     */
    private String mTitleBarColor;
    /**
     * True only when the routed JSON has an empty url and ad_title is 1. In that case titleResult
     * and updateTitle keep the title blank.
     */
    private boolean isHideTitle;
    /**
     * Set when the routed JSON's "ad_title" parses to 1. It makes isInnerMode true no matter what
     * the host is.
     */
    private boolean mAdTitleColorChange;
    /**
     * Comes from the "title_mode" extra, default 1. A value of 1 gets the light title style and
     * the immersive icons for close and share.
     */
    private int mTitleMode;

    private RelativeLayout no_full_screen_layout;
    private TextView more_tv;
    private TextView close_tv;
    /**
     * True only when the url's "fullScreen" query parameter is exactly "1". Together with isGame
     * it picks the window flags and which game button group is shown.
     */
    private boolean isFullScreen;
    private LinearLayout full_screen_more;
    private TextView full_more_tv;
    private TextView full_close_tv;

    /**
     * Shared by both title views. Close always finishes. Back first tries the fragment's web
     * history and finishes only when nothing is left to go back to or there is no fragment.
     */
    private BaseTitleListener mBaseOnWebTitleListener = new BaseTitleListener() {
        @Override
        public void onCloseClick() {
            finish();
        }

        @Override
        public void onTitleClick() {
        }

        @Override
        public void onShareClick() {// 分享
            if (mWebFragment != null)
                mWebFragment.launchShare();
        }

        @Override
        public void onBackClick() {
            if (mWebFragment == null || !mWebFragment.goBack()) {
                finish();
            }
        }
    };

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs a new
     * task when starting an activity from a context such as a service or the application.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start without launching it, so callers can add flags or start it
     * for a result.
     */
    public static Intent getIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Also carries "newsId". onCreate reads it back and hands it to WebUtils.setNewsId once the
     * page is set up.
     */
    public static Intent getIntent(Context context, String url, String title, long newsId) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("newsId", newsId);
        return intent;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Worked out before the base onCreate runs. It reads the raw "url" extra, because the
        // routed url is not parsed yet.
        mSlideOutEnable = canFlingEnable();
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, getWindow());
        // Must come before isInnerMode, setIsFullScreen and setTitle, since they all read the url
        // and flags it sets. A false result means finish has already been called.
        boolean isContinue = getIntentValue();
        if (!isInnerMode()) {
            StatusBarTextColorHelper.setLightStatusBar(this);
        }
        setNeedJumpMain(false);
        setIsFullScreen();
        AppUtils.prepareWebView(getApplicationContext());

        // The window goes full screen only when the url is both a game and has fullScreen=1. For
        // example "?dqd_type=game&fullScreen=1" qualifies, but "?fullScreen=1" alone does not.
        if (isFullScreen && isGame()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_web_broser);
        // The fragment and title are built only when getIntentValue succeeded. The instrumentation
        // end call runs on both branches.
        if (isContinue) {
            addCommentFragment();
            mWebFragment.setOnTitleChangeListener(this);
            // Games get overlay buttons instead of a title bar, so mTitleController stays null for
            // them. This is why every title callback below checks it for null.
            if (!isGame()) {
                setTitle();
            } else {
                setGameTitle();
            }
            WebUtils.setNewsId(CoreUtils.getExtra(getIntent(), "newsId"));
            NBSAppInstrumentation.activityCreateEndIns();
        } else {
            NBSAppInstrumentation.activityCreateEndIns();
        }
    }

    /**
     * Hides both title views and wires the game overlay. The more and close buttons exist twice,
     * once in the normal layout and once in the full-screen group, and only the group that matches
     * isFullScreen is shown.
     */
    private void setGameTitle() {
        findViewById(R.id.simple_title_view).setVisibility(View.GONE);
        findViewById(R.id.simple_title_view2).setVisibility(View.GONE);
        no_full_screen_layout = (RelativeLayout) findViewById(R.id.no_full_screen_layout);
        more_tv = (TextView) findViewById(R.id.more_tv);
        close_tv = (TextView) findViewById(R.id.close_tv);
        full_screen_more = (LinearLayout) findViewById(R.id.full_screen_more);
        full_more_tv = (TextView) findViewById(R.id.full_more_tv);
        full_close_tv = (TextView) findViewById(R.id.full_close_tv);
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The try/finally makes sure the instrumentation exit call runs even if the action
                // throws.
                try {
                    showPupDialog();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    finish();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        full_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    showPupDialog();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        full_close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    finish();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        if (isFullScreen) {
            no_full_screen_layout.setVisibility(View.GONE);
            full_screen_more.setVisibility(View.VISIBLE);
        } else {
            no_full_screen_layout.setVisibility(View.VISIBLE);
            full_screen_more.setVisibility(View.GONE);
        }
    }


    /**
     * A plain substring test on the whole url. For example "...?dqd_type=game&x=1" counts as a
     * game, and a null or empty url never does.
     */
    private boolean isGame() {
        return !TextUtils.isEmpty(url) && url.contains("dqd_type=game");
    }

    //隐藏底部虚拟按键
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟按键栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY     // 沉浸式
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // 全屏
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Only the exact string "1" turns full screen on. For example "?fullScreen=1" gives true,
     * while "?fullScreen=true" or a missing parameter gives false.
     */
    private void setIsFullScreen() {
        if (TextUtils.isEmpty(url)) {
            isFullScreen = false;
            return;
        }
        Uri uri = AppUtils.parseUri(url);
        final String fullScreen = uri.getQueryParameter("fullScreen");
        if (fullScreen != null && TextUtils.equals(fullScreen, "1")) {
            isFullScreen = true;
        } else {
            isFullScreen = false;
        }
    }

    /**
     * The dialog's game center action builds an intent from the stored game center url. It leaves
     * this page only when the router returns a non-null intent, so an unresolvable url keeps the
     * user here.
     */
    private void showPupDialog() {
        AppletsPupDialog pupDialog = new AppletsPupDialog(WebActivity.this) {
            @Override
            public void onGotoGameCenter() {
                Intent intent = SchemeRouter.getInstance().buildIntent(WebActivity.this, PreferenceUtils.getGameCenterUrl(WebActivity.this));
                if (intent != null) {
                    WebActivity.this.startActivity(intent);
                    WebActivity.this.finish();
                }
            }
        };
        pupDialog.show();
    }

    /**
     * Swipe-out stays enabled unless the url has can_fling_un_enable=1. An unparseable url also
     * keeps it enabled.
     */
    private boolean canFlingEnable() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        Uri uri = AppUtils.parseUri(url);
        if (uri == null) return true;
        String canFlingUnEnable = uri.getQueryParameter("can_fling_un_enable");
        Logger.log(TAG, "can_fling_un_enable is " + canFlingUnEnable);
        return !TextUtils.equals("1", canFlingUnEnable);
    }

    /**
     * Inner pages get mode 1, the inner title view. Other pages first show a third-party toast and
     * then get mode 2, where the bar shows the url. setUrl must come before setMode and
     * updateTitle because both modes read it.
     */
    private void setTitle() {
        mTitleController = new TitleBarController();
        mTitleController.setUrl(url);
        if (isInnerMode()) {
            mTitleController.setMode(1);
        } else {
            ToastUtil.showMessage(CoreUtils.getString(R.string.go_to_third_party_url2), false);
            mTitleController.setMode(2);
        }
        final String title = CoreUtils.getStringExtra(getIntent(), "title", "");
        mTitleController.updateTitle(title);
    }

    /**
     * For example, a page on another host with hideaddress "0" and no ad_title is not inner. It
     * then gets the third-party toast, mode 2, and no light status bar in onCreate.
     */
    private boolean isInnerMode() {
        int hideaddress = CoreUtils.parseInt(CoreUtils.getStringExtra(getIntent(), "hideaddress", "0"));
        return AppUtils.isOwnHost(url) || hideaddress == 1 || mAdTitleColorChange;// 0 -- 展示， 1 -- 不展示
    }

    public TitleBarController getTitleController() {
        return mTitleController;
    }

    /**
     * Keeps the new fragment in mWebFragment. setOnTitleChangeListener and every back, forward and
     * share action go through this reference.
     */
    private void addCommentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mWebFragment = WebFragment.newInstance(url, navigationStartTime, null);
        transaction.add(R.id.frame_layout, mWebFragment);
        transaction.show(mWebFragment);
        transaction.commit();
    }

    /**
     * Also pushes the swipe-back flag to the base class. It returns false, after calling finish,
     * in three cases: routed JSON without a usable url, a plain url ending in .apk (which is
     * downloaded instead), or no url at all.
     */
    public boolean getIntentValue() {
        setSwipeBackEnable(mSlideOutEnable);
        navigationStartTime = getIntent().getLongExtra("navigation_start_time", 0);
        mTitleMode = getIntent().getIntExtra("title_mode", 1);
        String rawUrl = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        JSONObject intent_json = null;
        // A routed launch takes priority. Its query is turned into JSON, and the "url" extra is
        // read only when no JSON was produced.
        if (!TextUtils.isEmpty(rawUrl)) {
            intent_json = AppUtils.parseUrlJson(Uri.parse(rawUrl));
        }
        if (intent_json != null) {
            try {
                // org.json's getString throws JSONException when the key is missing, so a routed
                // link without url ends in the catch below and finishes the activity.
                url = intent_json.getString("url");
                if (intent_json.has("title_background_color")) {
                    mTitleBarColor = intent_json.getString("title_background_color");
                }
                if (intent_json.has("ad_title")) {
                    mAdTitleColorChange = CoreUtils.parseInt(intent_json.getString("ad_title")) == 1;
                }
                isHideTitle = CoreUtils.isEmpty(url) && mAdTitleColorChange;
                // For dpl_type 2 the deep link is opened one second later, while the page itself
                // still loads. Any ads JSON extra is parsed into an AdsModel, and the model stays
                // null when the extra is empty.
                if (intent_json.has("dpl_type")) {
                    final int dplType = intent_json.getInt("dpl_type");
                    if (dplType == 2) {
                        final String deeplinkUrl = intent_json.getString("deeplink_url");
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String adsJson = getIntent().getStringExtra("extra_ads_json");
                                AdsModel adsData = null;
                                if (!TextUtils.isEmpty(adsJson)) {
                                    adsData = JSON.parseObject(adsJson, AdsModel.class);
                                }
                                AdsDeepLinkHelper.handleDeepLink(context, deeplinkUrl, null, null, adsData, dplType);
                            }
                        }, 1000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
                return false;
            }
        } else {
            if (!CoreUtils.isEmpty(getIntent().getStringExtra("url"))) {
                url = getIntent().getStringExtra("url");
                CoreUtils.log("try to open url：" + url);
                String suffix = WebUtils.getFileSuffix(url);
                // For example, a plain url whose suffix is ".apk" is handed to the download helper
                // and this screen closes without loading it.
                if (suffix.equals(".apk")) {
                    AdsDownloadHelper.startDownload(getApplicationContext(), url);
                    finish();
                    return false;
                }
            } else {
                ToastUtil.show(context, getString(R.string.url_err));
                finish();
                return false;
            }
        }
        return true;
    }

    /**
     * The fragment may consume back itself first. If it does not, back steps through web history.
     * Only after both decline does the default close run.
     */
    @Override
    public void onBackPressed() {
        if ((mWebFragment != null && mWebFragment.onBackPressed()) || (mWebFragment != null && mWebFragment.goBack())) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * Forward and back gestures move through the web history and return true only when the
     * fragment actually moved. A false return leaves the gesture to the caller.
     */
    @Override
    public boolean onRightTrigger() {
        if (mWebFragment != null && mWebFragment.goForward()) return true;
        return false;
    }

    @Override
    public boolean onLeftTrigger() {
        if (mWebFragment != null && mWebFragment.goBack()) return true;
        return false;
    }

    /**
     * Called by the fragment with each page title. Titles are blanked when isHideTitle is set and
     * formatted otherwise. Game pages have no controller, so their titles are dropped.
     */
    @Override
    public void titleResult(String title) {
        if (mTitleController != null) {
            if (isHideTitle) {
                title = "";
            } else {
                title = AppUtils.formatTitle(title);
            }
            mTitleController.updateTitle(title);
        }
    }

    @Override
    public void showTitleBar(boolean visible) {
        if (mTitleController != null) {
            mTitleController.setTitleBarVisible(visible);
        }
    }

    @Override
    public void showShareIcon(boolean visible) {
        if (mTitleController != null) {
            mTitleController.setShareVisible(visible);
        }
    }

    @Override
    public void showCloseIcon(boolean visible) {
        if (mTitleController != null) {
            mTitleController.setCloseVisible(visible);
        }
    }


    /**
     * Applies the light style: the bg1 colour for both backgrounds, dark grey text, the style-3
     * back button and light status bar text. Any colour set before it is overwritten.
     */
    private void setTitleMode() {
        title2.setBackgroundColor2(getResources().getColor(R.color.lib_color_bg1));
        title2.setBackgroundColor(getResources().getColor(R.color.lib_color_bg1));
        title2.setTitleColor(0xff333333);
        title2.setLeftButton(R.drawable.return_btn_style3);
        com.ralvador.news.util.StatusBarTextColorHelper.setLightStatusBar(this);
    }

    /**
     * Owns whichever title view is active. setMode must be called once, with 1 or 2, before the
     * other methods, because titleView stays null until then.
     */
    public class TitleBarController {
        private TitleBarActions titleView;
        private int mode = 1;
        private String url;

        public void setMode(int mode) {
            this.mode = mode;
            if (mode == 1) {
                initTitleBar();
            } else if (mode == 2) {
                initWebTitleBar();
            }
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Mode 1 shows the page title, with the url passed as the default value. Mode 2 always
         * shows the url and ignores the title. Calls made before setMode do nothing.
         */
        public void updateTitle(String title) {
            if (titleView == null) return;
            if (mode == 1) {
                // An empty title stays blank only for hidden-title pages. Every other page passes
                // the url as the default value.
                if (isHideTitle && CoreUtils.isEmpty(title))
                    title = "";
                else
                    title = CoreUtils.valueOrDefault(title, url);
                titleView.setText(title);
            } else if (mode == 2) {
                titleView.setText(url);
            }
        }

        /**
         * A "showtype" extra of "1" loads a click count. Otherwise a game url gets a game center
         * button and the light style.
         */
        private void initTitleBar() {
            WebTitleView title1 = (WebTitleView) findViewById(R.id.simple_title_view);
            title2 = (WebTitleViewInner) findViewById(R.id.simple_title_view2);
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.VISIBLE);
            if (getIntent().hasExtra("showtype") && getIntent().getStringExtra("showtype").equals("1")) {
                loadClickCount();
            } else if (!TextUtils.isEmpty(url) && url.contains("dqd_type=game")) {
                title2.showGameCenter(getString(R.string.game_center), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        try {
                            Intent intent = SchemeRouter.getInstance().buildIntent(WebActivity.this, PreferenceUtils.getGameCenterUrl(WebActivity.this));
                            if (intent != null) {
                                startActivity(intent);
                                finish();
                            }
                        } finally {
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });
                setTitleMode();
            }
            titleView = title2;
            titleView.setListener(mBaseOnWebTitleListener);
            // Pads the bar's top by the status bar height so its content starts below the status
            // bar.
            if (Build.VERSION.SDK_INT >= 19) {
                ((View) titleView).setPadding(0, AppUtils.getStatusBarHeight(WebActivity.this), 0, 0);
            }
            // Color.parseColor throws IllegalArgumentException on a malformed string. The catch
            // keeps a bad routed colour from stopping the bar setup.
            if (!CoreUtils.isEmpty(mTitleBarColor)) {
                try {
                    title2.setBackgroundColor2(mTitleBarColor);
                    title2.setBackgroundColor(Color.parseColor(mTitleBarColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Runs after the custom colour, so with title_mode 1 the light style replaces
            // title_background_color.
            if (mTitleMode == 1) {
                setTitleMode();
            }
        }

        /**
         * Asks the data service for the click count of the "cid" extra. It expects
         * {"data":{"clicks":...,"url":...}} and returns quietly on an empty body, a missing key or
         * a parse error. The error listener does nothing, so a failed request shows no count.
         */
        private void loadClickCount() {
            String url = ApiConfig.ApiEndpoints.BASE_URL + "data-service/get-click/?cid=" + getIntent().getStringExtra("cid");
            PostRequest request = new PostRequest(url, new Listeners.ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    handleClicks((String) response);
                }

                public void handleClicks(String response) {
                    if (TextUtils.isEmpty(response)) return;
                    try {
                        com.alibaba.fastjson.JSONObject data = JSON.parseObject(response);
                        if (!data.containsKey("data")) return;

                        final com.alibaba.fastjson.JSONObject request = data.getJSONObject("data");
                        if (request == null || !request.containsKey("clicks")) return;
                        String clicks = request.getString("clicks");
                        title2.showFollowCount(clicks, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                try {
                                    // Tapping the count opens the url from the response, if one
                                    // was given, together with the current referrer.
                                    if (request.containsKey("url") && !TextUtils.isEmpty(request.getString("url")))
                                        AppUtils.openUrl(getActivity(), request.getString("url"), mPreRefer);
                                } finally {
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }
                        });
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            addRequest(request);
        }

        /**
         * Mode 2 shows the other title view and hides the inner one. title2 is still assigned so
         * it keeps pointing at the inner view.
         */
        private void initWebTitleBar() {
            WebTitleView title1 = (WebTitleView) findViewById(R.id.simple_title_view);
            title2 = (WebTitleViewInner) findViewById(R.id.simple_title_view2);
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.GONE);
            titleView = title1;
            titleView.setListener(mBaseOnWebTitleListener);
            if (Build.VERSION.SDK_INT >= 19) {
                ((View) titleView).setPadding(0, AppUtils.getStatusBarHeight(WebActivity.this), 0, 0);
            }
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
         */
        public void setTitleBarVisible(boolean visible) {
            ((View) titleView).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * With title_mode 1 the close button also switches to the immersive icon. The icon is set
         * whether visible is true or false.
         */
        public void setCloseVisible(boolean visible) {
            titleView.showBreakView(visible);
            if (mTitleMode == 1) {
                titleView.setLeftButton1(R.drawable.lib_icon_title_web_break_immersive);
            }
        }

        /**
         * With title_mode 1 the share button also switches to the immersive icon, whatever the
         * visibility.
         */
        public void setShareVisible(boolean visible) {
            titleView.showShareView(visible);
            if (mTitleMode == 1) {
                titleView.setRightButton(R.drawable.lib_icon_share_immersive);
            }
        }
    }

    @Override
    public boolean isFlingEnable() {
        return this.mSlideOutEnable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results are passed on only when the fragment and its web view wrapper both exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen the page's plugins opened for a result (the scanner) answers to the page's plugins.
        if (mWebFragment != null && mWebFragment.getWebViewWrapper() != null) {
            mWebFragment.getWebViewWrapper().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        // The restart, resume and start hooks report to the performance instrumentation before and
        // after the base calls. Stop reports its event before the base call.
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
