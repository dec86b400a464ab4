/*
 * Shows one article in a bridged WebView, either by rendering detail JSON into an HTML template or
 * by loading a page URL, with a bottom bar for like, favourite, comments and share, plus an inline
 * video player. onCreate reads the article id, URL, template name and redirect flag from the
 * intent, then setupViews builds the WebView and its plugins, calls initAppBar, which sends the
 * info request, and calls load, which starts either the template path or a URL load. The info and
 * detail requests run side by side and coordinate through mIsInfoRequestFinished,
 * mIsDetailRequestFinished, mTemplateContent and mIsLoadTemplateSuccess, so whichever answers last
 * decides between rendering the template, loading the URL and showing the bundled 404 page. Page
 * JavaScript reaches native code through the registered plugins, and video plays in an inline
 * fragment, in a cover view laid over the WebView, or in a full-screen container or activity.
 */
package com.ralvador.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import androidx.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.UserManager;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.pay.PayEvents;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.service.AppService;
import com.ralvador.event.FavouriteEvent;
import com.ralvador.event.VideoCloseEvent;
import router.SchemeRouter;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.lib.TemplateStore;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.match.VideoFullScreenActivity;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.H5VideoInfo;
import com.ralvador.news.model.H5VideoModel;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.model.NewsDetailModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.LangUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.StatusBarUtils;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.util.TemplateConfig;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.LikeView;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.view.WebEmptyView;
import com.ralvador.news.viewmodel.BottomBarVM;
import com.ralvador.news.share.ShareCallback;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.PluginRegistry;
import com.ralvador.news.web.base.WebViewCallback;
import com.ralvador.news.web.base.WebviewWrapper;
import com.ralvador.news.web.plugins.CloseWebViewPlugin;
import com.ralvador.news.web.plugins.HideLoadingPlugin;
import com.ralvador.news.web.plugins.NewsDetailScrollPlugin;
import com.ralvador.news.web.plugins.ShareCommentPlugin;
import com.ralvador.news.web.plugins.ShowPushDialogPlugin;
import com.ralvador.news.web.plugins.ShowRewardPlugin;
import com.ralvador.news.web.plugins.ShowTaskToastPlugin;
import com.ralvador.news.web.plugins.ShowToastPlugin;
import com.ralvador.news.web.plugins.SingleGalleryPlugin;
import com.ralvador.news.web.plugins.UserKickOutPlugin;
import com.ralvador.news.web.plugins.UserRefreshPlugin;
import com.ralvador.news.web.plugins.PlayPlugin;
import com.ralvador.news.web.plugins.StartBrowserPlugin;
import com.ralvador.news.web.plugins.UpdateTitlePlugin;
import com.ralvador.news.web.plugins.WebSchemePlugin;
import com.ralvador.news.web.plugins.WebSharePlugin;
import com.ralvador.videolib.player.VideoPlayerController;
import com.ralvador.videolib.player.VideoPlayerListener;
import com.ralvador.weview.ScrolledWebView;
import com.ralvador.weview.WebViewVideoCover;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.github.mzule.activityrouter.annotation.Router;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.ss.ttvideoengine.TTVideoEngine;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;

@Route(path = "/news/SubscriptionDetail")
@Router
@NBSInstrumented
public class SubscriptionDetailActivity extends BaseFragmentActivity implements  View.OnClickListener, UserManager.UserListener {


    /**
     * Serves as the log tag and as the tag handed to VideoFragment.newInstance;
     * onEvent(ScreenChangeEvent) acts only on events carrying this same string, which is how it
     * tells apart the fragment this screen created.
     */
    private static final String tag = "SubscriptionDetailActivity";
    /**
     * Request code that onActivityResult matches before handing picked files to the pending
     * WebView upload callbacks.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x1001;
    /**
     * Intent extra that the scheme plugin sets to false on intents it resolves for the "news" and
     * "video" scheme types before starting them.
     */
    public static final String PARAMS_NEWS_KILL_WHEN_EXIT = "news_kill_wehn_exit";
    public NBSTraceUnit _nbs_trace;
    /**
     * Article id used in every endpoint, in the template cache, the read marker and the saved
     * scroll position; onCreate turns a missing value into an empty string, so it is never null
     * afterwards.
     */
    private String newsId;
    private ScrolledWebView mWebContent;
    /**
     * Page URL for the redirect path. The info response can replace it with the server's URL or
     * with the bundled 404 asset, and getUrl falls back to a URL built from the id when it is
     * empty or does not start with http or file.
     */
    private String newsUrl;
    /**
     * Cleared at the start of each load and set by onReceivedError; onPageFinished hides the empty
     * view only while this is still false.
     */
    private boolean receiverError;
    private String newsTitle;
    private DisplayMetrics outMetrics = new DisplayMetrics();
    private NewConfirmDialog mDialog;
    private TextView mTitleTv;
    private FrameLayout mFullscreenContainer;
    private TextView mCommentCountTv;
    private TextView mEditComment;
    private FrameLayout mCommentBottomLayout;
    private TextView mCommentBottomTv;
    private ImageView mCommentBottomIv;
    private View lineView;
    private WebEmptyView mEmptyView;
    /**
     * Pending action after a login prompt: -1 none, 0 open the comment composer, 1 retry the
     * favourite toggle. onResume runs it only if the user is now logged in and then resets it to
     * -1 either way.
     */
    private int jump = -1;
    private FrameLayout mVideoLayout;
    private WebViewVideoCover mVideoLayoutNew;
    private VideoPlayerListener mPlayerListener;
    private VideoFragment mFrag;
    private String mSrc;
    /**
     * True while a video fills the screen, on either the fragment path (setVideoFullScreen) or the
     * cover path (toggleScreen); back handling and the swipe triggers check it first.
     */
    private boolean mVideoIsFullScreen;
    private boolean isLandScape;
    /**
     * Position of the article in the list that opened it, -1 when the extra is absent; getPreRefer
     * appends it only when it is zero or more.
     */
    private int mNewsPosition;
    private View mBottomLayout;
    private NewsDescModel mDescModel;
    private ImageView favButton;
    /**
     * Set in onResume; onPause reports the time since then as the stay time of this visit.
     */
    private long mStartEnterTime;
    /**
     * Start time of the current page load, 0 when no measurement is pending. Whichever of
     * onPageFinished and the hide-loading plugin runs first reports the elapsed time and clears
     * it, so each load is reported once.
     */
    private long mStartExpendTimestamp;
    /**
     * Template file name. It comes from the intent, else from TemplateStore, and later from the
     * info response; while it is empty the detail JSON cannot be rendered and is held instead.
     */
    private String mTemplate;
    private NewsDetailModel mNewsDetailModel;
    LikeView mLikeIv;
    /**
     * Boxed navigation start time from the intent, 0 when absent; it is passed to renderContent
     * with the detail JSON.
     */
    private Long navigationStartTime;
    /**
     * Both flags start true so that a request which was never sent counts as finished; each
     * request sets its own flag to false when sent and back to true when it answers.
     */
    private boolean mIsDetailRequestFinished = true;
    private boolean mIsInfoRequestFinished = true;
    private boolean mIsRedirect;
    /**
     * Detail JSON kept when it arrives before a template name is known; the info response renders
     * it once it supplies the template.
     */
    private String mTemplateContent;
    private ImageView shareButton;
    private WebviewWrapper mWebviewWrapper;
    private FrameLayout customViewContainer;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private SharePicView mSharePicView;
    private String mSharePath;
    /**
     * Set by setupWebViewContent and cleared by load; while true, later responses neither render
     * again nor fall back to the URL or the 404 page.
     */
    private boolean mIsLoadTemplateSuccess;
    private SimpleCommentsTitleView mSimpleCommentsTitleView;
    private ImageView mBackBtn;
    /**
     * System UI flags saved before the fragment player goes full screen, so the portrait branch
     * can restore them; -1 means nothing has been saved.
     */
    private int mPortraitSystemUiVisibility = -1;
    /**
     * Selects which player closeVideo and onKeyDown act on: false for the VideoFragment in
     * mVideoLayout, true for the cover view mVideoLayoutNew.
     */
    private boolean isNewVideoMode = false;
    /**
     * Set when toggleScreen opens VideoFullScreenActivity; the next onResume restarts the cover
     * video with play(false) instead of resume and then clears it.
     */
    private boolean mLandscapeFullScreen;

    /**
     * Only a permanent loss of audio focus is passed to the inline fragment; every other focus
     * change falls to the default case and is ignored.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mFrag != null) {
                        mFrag.onAudioFocusAbandon();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the screen with only the article id, so onCreate falls back to the cached template,
     * no URL and redirect false.
     */
    public static void start(Context context, String newsId, String refer) {
        Intent intent = new Intent(context, SubscriptionDetailActivity.class);
        intent.putExtra("NEWS_ID_KEY", newsId);
        SchemeRouter.start(context, intent, refer);
    }

    /**
     * Builds the full launch intent from a feed item; feedId is stored as a string because
     * onCreate reads the id with getStringExtra first.
     */
    public static Intent getIntent(Context context, FeedExtraModel extraModel) {
        Intent intent = new Intent(context, SubscriptionDetailActivity.class);
        intent.putExtra("NEWS_ID_KEY", String.valueOf(extraModel.feedId));
        intent.putExtra("intent_news_url", extraModel.url);
        intent.putExtra("intent_news_template", extraModel.template);
        intent.putExtra("intent_news_is_redirect", extraModel.isRedirect);
        intent.putExtra("navigation_start_time",extraModel.navigationStartTime);
        return intent;
    }

    BottomBarVM bottomBarVM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start comes first so that the whole creation, including the synchronous view
        // setup, falls inside the traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppUtils.init(getApplicationContext());
        setContentView(R.layout.activity_subscription_detail);
        StatusBarTextColorHelper.setLightStatusBar(this);
        try {
            newsId = getIntent().getStringExtra("NEWS_ID_KEY");
        } catch (Exception e) {
            newsId = String.valueOf(getIntent().getLongExtra("NEWS_ID_KEY", 0));
        }
        // An absent id becomes an empty string so that the isEmpty checks and string concatenation
        // that follow never see null.
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        newsUrl = getIntent().getStringExtra("intent_news_url");
        navigationStartTime = getIntent().getLongExtra("navigation_start_time",0);
        mTemplate =  getIntent().getStringExtra("intent_news_template");
        // Without a template in the intent, this takes the one that an earlier info response saved
        // for the same article through TemplateStore.saveTemplate.
        if(TextUtils.isEmpty(mTemplate)){
            mTemplate = TemplateStore.getTemplate(AppContextHolder.getContext(),newsId);
        }
        mNewsPosition = getIntent().getIntExtra("intent_news_position", -1);
        mIsRedirect = getIntent().getBooleanExtra("intent_news_is_redirect", false);
        // Must run after all loading extras are read, because setupViews starts the info request
        // and the first page load right away.
        setupViews();
        newsTitle = getIntent().getStringExtra("NEWSDATA_TITLE_KEY");
        if (TextUtils.isEmpty(newsTitle))
            newsTitle = getString(R.string.app_share);
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Registration delivers the onEvent methods below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(newsId)) {
            AdsReadStore.markRead(getApplicationContext(), newsId);
        }
        // Task reporting exists only if the user was logged in at creation; onPause checks for
        // null before stopping its timer.
        if(AppUtils.isLogin(context)){
            taskReportUtils = new TaskReportUtils(this, newsId);
        }
        // Makes onLogin reload the page after a login elsewhere; onDestroy removes the listener
        // again.
        UserManager.getInstance().addListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private TaskReportUtils taskReportUtils;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        mLikeIv = findViewById(R.id.news_like);
        String url = "res://drawable/" + R.drawable.bottom_like_nomal;
        mLikeIv.setImageUri(url);
        mLikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Only the first tap, while the view reports no earlier clicks, sends the like
                // request; later taps only play the like animation.
                if (mLikeIv.getClickNum() == 0) {
                    bottomBarVM.like(newsId, 1);
                }
                mLikeIv.onLike(false,"",true);
                // After a tap the icon turns into the server's already-liked icon when the detail
                // data provides one, else into the local pair of drawables.
                if (mNewsDetailModel == null || mNewsDetailModel.getData() == null || TextUtils.isEmpty(mNewsDetailModel.getData().getAlready_up_icon())) {
                    mLikeIv.setLikeIv(R.drawable.bottom_like, R.drawable.bottom_like_nomal, true);
                } else {
                    mLikeIv.setImageUri(mNewsDetailModel.getData().getAlready_up_icon());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mFullscreenContainer = (FrameLayout) findViewById(R.id.fullscreenContainer);
        mBackBtn = findViewById(R.id.back);
        mSharePicView = findViewById(com.renvato.core.R.id.share_pic_view);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initWebView must run before the video cover is attached to mWebContent further down and
        // before load uses it; initAppBar sends the info request before load starts the detail
        // request.
        initWebView();
        initAppBar();
        load();
        mEditComment = findViewById(R.id.news_detail_edit_comment);
        mEditComment.setHint(getString(R.string.hint_create_comment));
        mEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!AppUtils.isLogin(context)) {
                    // Remembers that the composer should open once the user comes back logged in;
                    // onResume handles it.
                    jump = 0;
                    ARouter.getInstance().build("/BnUserCenter/Login")
                            .withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
                } else {
                    Intent intent1 = new Intent(SubscriptionDetailActivity.this, CreateCommentActivity.class);
                    intent1.putExtra("NEWS_ID_KEY", newsId);
                    SchemeRouter.start(context, intent1, getScheme());
                    overridePendingTransition(R.anim.activity_up, 0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        favButton = findViewById(R.id.news_detail_fav);
        // At this point the info request has only just been sent, so this sets the starting state;
        // setTitleBarData sets the real state once the info response arrives.
        if (mDescModel != null && mDescModel.collected) {
            favButton.setSelected(true);
        } else {
            favButton.setSelected(false);
        }
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (AppUtils.isLogin(context)) {
                    if (mDescModel != null) {
                        // The current collected flag is passed so the request either adds or
                        // removes the favourite, and the FavouriteEvent is posted before the
                        // server answers.
                        requestFavourite(newsId, mDescModel.collected);
                        EventBus.getDefault().post(new FavouriteEvent());
                        if (!mDescModel.collected) {
                            MobclickAgent.onEvent(AppContextHolder.getContext(), "article_favorites_click");
                        }
                    }
                } else {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", mScheme).navigation();
                    // onResume retries the favourite toggle with the then current collected flag
                    // if the login succeeded.
                    jump = 1;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        shareButton = findViewById(R.id.news_detail_top_share);
        shareButton.setOnClickListener(this);
        mEmptyView = findViewById(R.id.view_web_empty_layout);
        lineView = findViewById(R.id.line);
        mBottomLayout = findViewById(R.id.view_relativelayout);
        mVideoLayout = (FrameLayout) findViewById(R.id.video);
        mVideoLayoutNew = findViewById(R.id.video_layout);
        mVideoLayoutNew.attachWebView(mWebContent);
        mWebContent.setOnScrollChangeListener(mVideoLayoutNew.getOnScrollChangeListener());
        // While a finger is on the old video area the right-swipe gesture is disabled, and every
        // touch is forwarded to the fragment and consumed so the views below never get it.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setRightEnable(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setRightEnable(true);
                        break;
                }

                if (mFrag != null)
                    mFrag.onTouchEvent(event);
                return true;
            }
        });

        mCommentBottomTv = (TextView) findViewById(R.id.tv_bottom_comment);
        mCommentBottomIv = (ImageView) findViewById(R.id.iv_bottom_comment);
        mCommentBottomLayout = (FrameLayout) findViewById(R.id.layout_bottom_comment);
        mCommentBottomTv.setOnClickListener(this);
        mCommentBottomLayout.setOnClickListener(this);
        final int margin = PreferenceUtils.getTopMargin(AppContextHolder.getContext());
        // A saved top margin is applied to the video area only when it is positive; zero or below
        // keeps the layout's own margin.
        if (margin > 0)
            resetVideoViewMargin(margin);
        // processAutoScroll is posted on the WebView's queue and runs 500 ms after setup instead
        // of right away.
        mWebContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                processAutoScroll();
            }
        }, 500);
        bottomBarVM = ViewModelHelper.of(this).get(BottomBarVM.class);
        // Every change of the like value refreshes the icon; updateLikeView ignores the value
        // itself and looks only at whether the detail data has an already-liked icon.
        bottomBarVM.likeLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
             updateLikeView(integer);
            }

            private void updateLikeView(@Nullable Integer integer) {
                if (mNewsDetailModel == null || mNewsDetailModel.getData() == null || TextUtils.isEmpty(mNewsDetailModel.getData().getAlready_up_icon())) {
                    mLikeIv.setLikeIv(R.drawable.bottom_like, R.drawable.bottom_like_nomal, true);
                    return;
                }
                mLikeIv.setImageUri(mNewsDetailModel.getData().getAlready_up_icon());
            }
        });
    }

    private void initAppBar() {
        mSimpleCommentsTitleView = findViewById(R.id.simple_title_view);
        // Back in the title view calls finish directly, so it skips onBackPressed's handling of
        // full-screen video and web history.
        mSimpleCommentsTitleView.setListener(new SimpleCommentsTitleView.CommentsListenerAdapter() {

            @Override
            public void onCommentClick() {
                gotoComment();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        mCommentCountTv = mSimpleCommentsTitleView.getCommentTextView();
        mTitleTv = mSimpleCommentsTitleView.getTextView();
        // setTitleBarData, called from the response, uses views that setupViews looks up after
        // initAppBar returns, so it relies on the response arriving after setup.
        requestNewsDesc();
    }

    private void requestNewsDesc() {
        // Marks the info as pending so that a detail response arriving first keeps its JSON in
        // mTemplateContent instead of showing the 404 page.
        mIsInfoRequestFinished = false;
        GsonRequest<NewsDescModel> request = new GsonRequest<>(ApiConfig.Endpoints.baseUrl + "/articles/info/" + newsId,
                NewsDescModel.class, getHeader(), new Response.ResponseListener<NewsDescModel>() {
            @Override
            public void onResponse(NewsDescModel newsDetailModel) {
                mIsInfoRequestFinished = true;
                mDescModel = newsDetailModel;
                if (mDescModel != null) {
                    setTitleBarData();
                    mSharePath = mDescModel.share;
                    // The server's template replaces the known one even when empty, but only a
                    // non-empty value is cached for later visits.
                    mTemplate = mDescModel.template;
                    if(!TextUtils.isEmpty(mTemplate)){
                        TemplateStore.saveTemplate(AppContextHolder.getContext(), mTemplate,newsId);
                    }
                    // Because && binds tighter than ||, this switches to URL mode when redirect
                    // was asked for with no URL yet, or when the server flags an H5 redirect the
                    // intent did not; for example mIsRedirect false with is_redirect_h5 true loads
                    // the server URL.
                    if (mIsRedirect && TextUtils.isEmpty(newsUrl) || (!mIsRedirect && mDescModel.is_redirect_h5)) {
                        mIsRedirect = true;
                        if(!TextUtils.isEmpty(mDescModel.url))
                            newsUrl = mDescModel.url;
                        loadWithUrl();
                    }
                    // Then one of three cases: a held detail JSON is rendered now if templates are
                    // on, the detail request is done and nothing is rendered yet; else, if nothing
                    // is rendered and no detail request is pending, the server URL is loaded and
                    // timed; else the URL is only recorded.
                    if (TemplateConfig.isTemplateEnabled() && !TextUtils.isEmpty(mTemplateContent) && mIsDetailRequestFinished && !mIsLoadTemplateSuccess) {
                        setupWebViewContent(mTemplateContent);
                    }else if (!mIsLoadTemplateSuccess && mIsDetailRequestFinished) {
                        if (!TextUtils.isEmpty(mDescModel.url)) {
                            newsUrl = mDescModel.url;
                        }
                        mStartExpendTimestamp = System.currentTimeMillis();
                        loadWithUrl();
                    }else if(!TextUtils.isEmpty(mDescModel.url)){
                        newsUrl = mDescModel.url;
                    }
                }else{
                    setTitleBarDataForNoData();
                    newsUrl = "file:///android_asset/404.html";
                    loadWithUrl();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors that arrive after the screen is closing are dropped so no page loads into
                // a dying activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On failure the 404 page replaces the content only in redirect mode or while no
                // template has rendered; an already rendered template stays on screen.
                if (mIsRedirect || !mIsLoadTemplateSuccess) {
                    setTitleBarDataForNoData();
                    newsUrl = "file:///android_asset/404.html";
                    loadWithUrl();
                }
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }


    /**
     * 请求动态渲染模板的内容
     *
     * @param newsId 新闻的id
     */
    private void requestNewsDetail(final String newsId) {
        // A host saved in preferences overrides the base URL; loadWithTemplate builds the same
        // URL, with the same lang query, when it looks up the cached copy of this response.
        mIsDetailRequestFinished = false;
        String host = PreferenceUtils.getApiHost(AppContextHolder.getContext());
        if (TextUtils.isEmpty(host)) {
            host = ApiConfig.Endpoints.baseUrl;
        }
        PostRequest request = new PostRequest(host + "/v2/article/detail/" + newsId + "?lang=" + LangUtil.getLang(context), new Response.ResponseListener<String>() {
            @Override
            public void onResponse(String detailString) {
                try {
                    // A parse failure only leaves the previous model in place; the loading
                    // decisions below still run with the raw string.
                    mNewsDetailModel = JSONObject.parseObject(detailString, NewsDetailModel.class);
                    setDefaultLikeView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIsDetailRequestFinished = true;
                // With no template known, the JSON is kept if the info is still pending so the
                // info response can render it; if the info is done and this is not redirect mode,
                // nothing can render it and the 404 page shows; in redirect mode the URL load is
                // left alone.
                if (TextUtils.isEmpty(mTemplate)) {
                    if (!mIsInfoRequestFinished) {
                        mTemplateContent = detailString;
                    } else if (!mIsRedirect) {
                        setTitleBarDataForNoData();
                        newsUrl = "file:///android_asset/404.html";
                        loadWithUrl();
                    }
                } else {
                    setupWebViewContent(detailString);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A failed detail request clears its pending flag and falls back to loading the
                // page URL, but only if one is already known.
                mIsDetailRequestFinished = true;
                if (!TextUtils.isEmpty(newsUrl))
                    loadWithUrl();
            }
        });
        request.setHeaders(getHeader());
        // This request opts out of response caching and is not sent with a cached copy.
        request.setShouldCache(false);
        addRequest(request);
    }


    private void setTitleBarData() {
        // The title view shows the count followed by the localised comment label and hides its
        // comment entry when the server disables comments.
        mSimpleCommentsTitleView.setCommentCount(mDescModel.comments_total + getResources().getString(R.string.news_comment), mDescModel.isShow_comments());
        // With comments disabled the bottom icon and badge are hidden, the input hint changes, the
        // input stops taking clicks and the right-swipe gesture that opens comments is turned off.
        if (!mDescModel.isShow_comments()) {
            mCommentBottomTv.setVisibility(View.GONE);
            mCommentBottomIv.setVisibility(View.GONE);
            mEditComment.setHint(getString(R.string.hint_create_comment_show));
            mEditComment.setClickable(false);
            setRightEnable(false);
        } else {
            // Badge examples: 0 clears the background and text and leaves the badge invisible but
            // still taking space; 3 gets 5 dp of left padding; 12 is shown without changing the
            // padding.
            if (mDescModel.comments_total == 0) {
                mCommentBottomTv.setBackgroundResource(0);
                mCommentBottomTv.setText("");
                mCommentBottomTv.setVisibility(View.INVISIBLE);
            } else if (mDescModel.comments_total > 0 && mDescModel.comments_total < 10) {
                mCommentBottomTv.setPadding(DensityUtil.dp2px(context, 5), 0, 0, 0);
                mCommentBottomTv.setText(mDescModel.comments_total + "");
                mCommentBottomTv.setVisibility(View.VISIBLE);
            } else {
                mCommentBottomTv.setText(mDescModel.comments_total + "");
                mCommentBottomTv.setVisibility(View.VISIBLE);
            }
        }
        mTitleTv.setText(TextUtils.isEmpty(mDescModel.account_name) ? "" : mDescModel.account_name);
        if (mDescModel.collected) {
            favButton.setSelected(true);
        } else {
            favButton.setSelected(false);
        }
    }

    private void setTitleBarDataForNoData(){
        // Shows a count of zero with comments still enabled, hides the bottom badge and uses the
        // generic screen title.
        mSimpleCommentsTitleView.setCommentCount("0" + getString(R.string.news_comment), true);
        mCommentBottomTv.setVisibility(View.GONE);
        mTitleTv.setText(getString(R.string.subscription_detail_title));
    }

    private void resetVideoViewMargin(int margin) {
        // Edits the existing layout params in place without setting them again; it runs during
        // setup, before the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        params.topMargin = margin;
    }

    private void initWebView() {
        // The WebView is inflated with the application context rather than the activity and added
        // into webview_layout by code.
        mWebContent = (ScrolledWebView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bridge_webview, null);
        mWebContent.setVerticalScrollBarEnabled(true);
        ((ViewGroup) findViewById(R.id.webview_layout)).addView(mWebContent);

        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        enterTextSelection();
        mWebviewWrapper = new WebviewWrapper(mWebContent, customViewContainer, this, new WebViewCallback() {
            @Override
            public void onPageFinished(String s) {
                Logger.log(tag, "onPageFinished:" + s);
                // Restores the scroll position saved for this article once the page finishes; 0
                // means none is saved and the page stays at the top.
                int position = AdsReadStore.getScrollPosition(newsId);
                if (position != 0) {
                    mWebContent.scrollTo(0, position);
                }
                if (!receiverError && mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.show(false);
                }
                // Reports the load time with the flag 1 here and 0 in the hide-loading plugin;
                // clearing the timestamp makes the later of the two skip.
                if(mStartExpendTimestamp != 0){
                    long diff = System.currentTimeMillis() - mStartExpendTimestamp;
                    AppService.sendArticleExpendTime(getApplicationContext(), newsId,diff,1);
                    mStartExpendTimestamp = 0;
                }
            }


            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String failingUrl) {
                // A connection error is ignored when the WebView is in cache-first mode, the
                // failing URL is the article page and the article is marked cached, because the
                // cached copy is what shows.
                if (errorCode == WebViewClient.ERROR_CONNECT && webView.getSettings().getCacheMode() == WebSettings.LOAD_CACHE_ELSE_NETWORK && getUrl().equals(failingUrl) && AdsReadStore.isCached(newsId)) {
                    // nothing to do
                } else {
                    // Connection, timeout and host lookup errors show the retry view; every other
                    // error only sets the flag, which stops onPageFinished from hiding the empty
                    // view.
                    if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        showEmptyViewWithError();
                        receiverError = true;
                    } else {
                        receiverError = true;
                    }
                }
            }


            @Override
            public void onFullScreenStateChanged(boolean isFullScreen) {
                if (isFullScreen) {
                    if (ApiConfig.AppState.theme == 2)
                        StatusBarUtils.setStatusBarColor(SubscriptionDetailActivity.this, R.color.transparent);
                } else {
                    if (ApiConfig.AppState.theme == 2)
                        StatusBarUtils.setStatusBarColor(SubscriptionDetailActivity.this, R.color.transparent);
                }
                // While web content is full screen, the bottom bar and the divider above it are
                // hidden.
                findViewById(R.id.view_relativelayout).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                lineView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onProgress(int newProgress) {
                // Progress is only passed on when it moves forward, so a lower value from a new
                // navigation does not move the bar back.
                if (mEmptyView != null && mEmptyView.getProgress() < newProgress) {
                    mEmptyView.onProgressChanged(newProgress);
                }
            }
        });
        // register returns the registry, which lets the plugins be chained; the registry reaches
        // the WebView only through setPlugins below.
        PluginRegistry plugins = new PluginRegistry(mWebviewWrapper, mWebviewWrapper.getPluginContext());
        plugins.register(new StartBrowserPlugin.StartBrowserListener() {

            @Override
            public void openBrowser(final String url, final String title, final int size) {
                // Network type 2 only shows a toast, 1 asks for confirmation in a dialog first, 0
                // opens at once; any other value does nothing.
                int status = NetworkUtils.getNetworkType(getApplicationContext());
                switch (status){
                    case 2:
                        ToastUtil.show(context, getString(R.string.network_disable_exit));
                        break;
                    case 1:
                        // Cancelling the dialog still showing keeps one confirmation on screen,
                        // since both plugins reuse mDialog.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                mDialog.cancel();
                                playVideoByBrowser(url, size, title);
                            }

                            @Override
                            public void onCancel(View view) {
                                mDialog.cancel();
                            }
                        });
                        // The texts are set after show; the listener closes the dialog before it
                        // starts playback.
                        mDialog.show();
                        mDialog.setConfirm(getString(R.string.live_video_continue));
                        mDialog.setCancel(getString(R.string.live_video_exit));
                        mDialog.setContent(getString(R.string.network_notify_live_video));
                        break;
                    case 0:
                        playVideoByBrowser(url, size, title);
                        break;
                }
            }
        }).register(new HideLoadingPlugin.HideLoadingListener() {
            @Override
            public void onHideLoading() {
                // Page JavaScript ends the loading state: the empty view is hidden and a pending
                // load time is reported.
                if (mEmptyView != null && mEmptyView.isShowing()) {
                    mEmptyView.show(false);
                }
                if(mStartExpendTimestamp != 0){
                    long diff = System.currentTimeMillis() - mStartExpendTimestamp;
                    AppService.sendArticleExpendTime(getApplicationContext(), newsId,diff,0);
                    mStartExpendTimestamp = 0;
                }
            }
        }).register(new PlayPlugin.PlayListener() {
            @Override
            public void onPlay(final String title, final String src, final String image, final String url,final H5VideoModel h5VideoModel,final H5VideoInfo h5VideoInfo) {
                // The same three-way network check as openBrowser decides whether the video plays
                // at once, after confirmation, or not at all.
                int status = NetworkUtils.getNetworkType(getApplicationContext());
                switch (status){
                    case 2:
                        ToastUtil.show(context, getString(R.string.network_disable_exit));
                        break;
                    case 1:
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                mDialog.cancel();
                                playVideo(title, src, image, url, h5VideoModel, h5VideoInfo);
                            }

                            @Override
                            public void onCancel(View view) {
                                mDialog.cancel();
                            }
                        });
                        mDialog.show();
                        mDialog.setConfirm(getString(R.string.live_video_continue));
                        mDialog.setCancel(getString(R.string.live_video_exit));
                        mDialog.setContent(getString(R.string.network_notify_live_video));
                        break;
                    case 0:
                        playVideo(title, src, image, url, h5VideoModel, h5VideoInfo);
                        break;
                }
            }
        }).register(new CloseWebViewPlugin.CloseWebViewListener() {
            @Override
            public void onJsHideLoading() {
                // The page can close this screen; the check stops a second finish while the
                // activity is already closing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                finish();
            }
        }).register(new UpdateTitlePlugin.UpdateTitleListener() {
            @Override
            public void onTitleUpdated(String s) {
                // Title updates from the page are dropped once the screen is closing or before the
                // title view exists.
                if (isFinishing() || isDestroyed() || mTitleTv == null) {
                    return;
                }
                mTitleTv.setText(s);
            }
        }).register(new ShareCommentPlugin(mWebviewWrapper, mWebviewWrapper.getPluginContext(), mSharePicView)).register(new NewsDetailScrollPlugin(mWebviewWrapper, mWebviewWrapper.getPluginContext(),newsId))
        .register(new SubscriptionDetailSharePlugin(mWebviewWrapper, mWebviewWrapper.getPluginContext(),null)).register(new SubscriptionDetailSchemaPlugin(mWebviewWrapper, mWebviewWrapper.getPluginContext()));
        PluginContext pluginContext = mWebviewWrapper.getPluginContext();
        plugins.register(new ShowToastPlugin(mWebviewWrapper, pluginContext)).register(new UserRefreshPlugin(mWebviewWrapper, pluginContext))
                .register(new SingleGalleryPlugin(mWebviewWrapper, pluginContext)).register(new ShowRewardPlugin(mWebviewWrapper, pluginContext))
                .register(new UserKickOutPlugin(mWebviewWrapper, pluginContext)).register(new ShowPushDialogPlugin(mWebviewWrapper, pluginContext))
                .register(new ShowTaskToastPlugin(mWebviewWrapper, pluginContext));
        mWebviewWrapper.setPlugins(plugins);

        // Returning false leaves the long press to the WebView's own handling.
        mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                NBSActionInstrumentation.onLongClickEventEnter(view, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
    }

    public void load() {
        // Clearing the flag lets responses that arrive after this call render or load again.
        mIsLoadTemplateSuccess = false;
        // In redirect mode the URL loads only if it is known; otherwise the info response supplies
        // one. In template mode nothing starts when templates are off, and since
        // mIsDetailRequestFinished then stays true, the info response takes its URL branch.
        if (mIsRedirect) {
            if (!TextUtils.isEmpty(newsUrl)) {
                mStartExpendTimestamp = System.currentTimeMillis();
                loadWithUrl();
            }
        } else {
                if (TemplateConfig.isTemplateEnabled()) {
                    loadWithTemplate();
                }
        }

    }

    public void loadWithUrl() {
        if(!TextUtils.isEmpty(newsUrl)) {
            // Only a load with a known URL is timed; with an empty newsUrl the page built from the
            // id still loads untimed.
            mStartExpendTimestamp = System.currentTimeMillis();
        }
        receiverError = false;
        // Online loads send the app headers plus Origin; offline loads switch the WebView to
        // cache-first mode and send no headers.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Map<String, String> header = getHeader();
            header.put("Origin", ApiConfig.Endpoints.baseUrl);
            String refer = getPreRefer();
            if (!TextUtils.isEmpty(refer) && refer.startsWith("")) {
                header.put("Referer", "" + refer.substring(12));
            }
            // getUrl appends the font, theme, image and version options before the URL is loaded.
            mWebContent.loadUrl(LangUtil.fixUrl(getUrl()), header);
        } else {
            mWebContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebContent.loadUrl(LangUtil.fixUrl(getUrl()));
        }
    }

    public void loadWithTemplate(){
        receiverError = false;
        String host = PreferenceUtils.getApiHost(AppContextHolder.getContext());
        if (TextUtils.isEmpty(host)) {
            host = ApiConfig.Endpoints.baseUrl;
        }
        // Looks in the HTTP client's cache under the same URL requestNewsDetail uses, so a cached
        // copy can render before the network answers.
        byte[] detailData = HttpClient2.getInstance().getCache(host + "/v2/article/detail/" + newsId + "?lang=" + LangUtil.getLang(context));
        if (detailData != null) {
            String detailString = new String(detailData);
            try {
                mNewsDetailModel = JSONObject.parseObject(detailString, NewsDetailModel.class);
                setDefaultLikeView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a known template the cached JSON renders at once; without one it is held and a
            // fresh detail request is still sent.
            if(!TextUtils.isEmpty(mTemplate)){
                setupWebViewContent(detailString);
            }else {
                mTemplateContent = detailString;
                requestNewsDetail(newsId);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                requestNewsDetail(newsId);
            } else {
                // Offline with nothing cached, the WebView loads the article page from its own
                // cache in cache-first mode.
                mWebContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mWebContent.loadUrl(LangUtil.fixUrl(getUrl()));
            }
        }
    }

    private void setupWebViewContent(String content) {
        // Without a known template the default feed.html is used; loadTemplate runs before
        // renderContent so the JSON goes into the loaded template.
        String url = "" + (TextUtils.isEmpty(mTemplate) ? "feed.html" : mTemplate);
        mWebviewWrapper.loadTemplate(url, null);
        mWebviewWrapper.renderContent(content, navigationStartTime, NetworkUtils.isAutoPlay(context), false);
        // Marks the content as rendered, which makes later info responses skip both rendering and
        // the URL fallback.
        mIsLoadTemplateSuccess = true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mStartEnterTime = System.currentTimeMillis();
        // A pending action runs only if the login succeeded; the reset below drops it either way,
        // so a cancelled login does not fire it on a later resume.
        if (jump != -1 && AppUtils.isLogin(this)) {
            if (jump == 0) {
                Intent intent1 = new Intent(this, CreateCommentActivity.class);
                intent1.putExtra("NEWS_ID_KEY", newsId);
                intent1.putExtra("source", "news");
                SchemeRouter.start(context, intent1, getScheme());
                overridePendingTransition(R.anim.activity_up, 0);
            } else if (jump == 1) {
                if (mDescModel != null)
                    requestFavourite(newsId, mDescModel.collected);
            }
        }
        jump = -1;
        // Returning from VideoFullScreenActivity restarts the cover video with play(false); a
        // plain return resumes it.
        if(mVideoLayoutNew.getVisibility() == View.VISIBLE){
            if (mLandscapeFullScreen){
                mVideoLayoutNew.play(false);
                mLandscapeFullScreen = false;
            }else {
                mVideoLayoutNew.resume();
            }
        }
        TTVideoEngine.onResume();
        VideoPlayerController.getInstance().setConfig("controller_top_enable",isLandScape);
        // The shared player controller gets this screen's back and toggle callbacks on each
        // resume, so the screen resumed last owns them; the listener is kept in mPlayerListener so
        // onDestroy can compare it.
        VideoPlayerController.getInstance().setListener(mPlayerListener = new VideoPlayerListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onToggleScreen() {
                toggleScreen();
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    private void gotoComment() {
        Intent intent = new Intent(this, BaseCommentActivity.class);
        try {
            intent.putExtra("NEWS_ID_KEY", newsId);
            // mDescModel is passed as it is and is null if the info response has not arrived;
            // errors while starting the comment screen are caught and printed.
            intent.putExtra("DETAIL_MODEL", mDescModel);
            SchemeRouter.start(context, intent, getScheme());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Video playing inside the page is paused once the screen is no longer visible.
        if (mWebviewWrapper.hasPlayingVideo()) {
            mWebviewWrapper.pauseVideo();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        // Stay time is measured from the last onResume.
        long mStayTime = System.currentTimeMillis() - mStartEnterTime;
        AnalyticsHelper.reportPageStay(mStayTime, newsId, getPreRefer());
        // When the id extra is the string "draw_coupon_login", newsUrl is loaded again on every
        // pause.
        if ("draw_coupon_login".equals(getIntent().getStringExtra("NEWS_ID_KEY"))) {
            mWebContent.loadUrl(LangUtil.fixUrl(newsUrl));
        }
        if (taskReportUtils != null)
            taskReportUtils.stopTimer();
        // The cover video is paused only while it is shown.
        if (mVideoLayoutNew.getVisibility() == View.VISIBLE) {
            mVideoLayoutNew.pause();
        }
    }


    @SuppressLint("Wakelock")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate so neither the event bus nor UserManager keeps
        // calling into the destroyed activity.
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().removeListener(this);
        if (mVideoLayoutNew.getVisibility() == View.VISIBLE) {
            mVideoLayoutNew.stop();
        }
        // The shared controller drops this screen's callbacks, unless the screen that resumed in
        // its place has set its own already.
        if (VideoPlayerController.getInstance().getListener() == mPlayerListener) {
            VideoPlayerController.getInstance().setListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen video leaves full screen first; otherwise the wrapper may consume back,
        // and only when it returns false does the activity close.
        if (isLandScape || mVideoIsFullScreen) {
            toggleScreen();
        } else {
            if (!mWebviewWrapper.handleBack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes and result codes pass straight to the base class, and with no upload
        // callback waiting there is nothing to deliver.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            if (mUploadMessage == null && mUploadMessageArray == null)
                return;
            // A null result still has to be answered: both callbacks receive null and are cleared,
            // which ends the WebView's pending chooser request.
            if (intent == null) {
                if (mUploadMessage != null)
                    mUploadMessage.onReceiveValue(null);
                if (mUploadMessageArray != null)
                    mUploadMessageArray.onReceiveValue(null);
                mUploadMessage = null;
                mUploadMessageArray = null;
                return;
            }
            if (mUploadMessageArray != null) {
                ClipData clipData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clipData = intent.getClipData();
                }
                Uri[] uris = null;
                // Multiple choice arrives as ClipData, for example two picked files give an array
                // of two URIs; otherwise the single picked URI is used, and with neither the
                // callback gets null.
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }

                } else if (intent.getData() != null) {
                    uris = new Uri[]{AppUtils.getPickedUri(getApplicationContext(), intent)};
                }
                mUploadMessageArray.onReceiveValue(uris);
                mUploadMessageArray = null;
            } else if (mUploadMessage != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // The single-file callback tries to turn a content URI into a file URI through
                    // the _data column and keeps the original URI when the query returns no row or
                    // an empty path.
                    String column = "_data";
                    Cursor cursor = getContentResolver().query(uri, new String[]{column}, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int idx = 0;
                            String filePath = cursor.getString(idx);
                            if (!TextUtils.isEmpty(filePath)) {
                                uri = Uri.fromFile(new File(filePath));
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                mUploadMessage.onReceiveValue(uri);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.news_detail_top_share) {
            mWebviewWrapper.share();
        } else if (v.getId() == R.id.refresh) {
            mWebContent.clearHistory();
            mEmptyView.showNetworkNotGoodStatus(false);
            load();
        } else if (v.getId() == R.id.tv_bottom_comment) {
            gotoComment();
        } else if (v.getId() == R.id.layout_bottom_comment) {
            gotoComment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void enterTextSelection() {
        // Runs only below API level 10 and does nothing on later versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                Method method = WebView.class.getMethod("selectText");
                method.invoke(this);
            } catch (Exception e1) {
                try {
                    Method method = WebView.class.getMethod("emulateShiftHeld");
                    method.invoke(this);
                } catch (Exception e2) {
                    KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                    shiftPressEvent.describeContents();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish, which is where the platform applies
        // a pending transition.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    private void requestFavourite(final String newsId, boolean isCollected) {
        final String action = isCollected ? "" : "";
        // The collected flag picks the action path segment, and the response handler compares that
        // action with "create" to decide which result it is handling.
        GsonRequest<FavouriteEntity> request = new GsonRequest<>(ApiConfig.Endpoints.baseUrl + "/favourites/" + action + "/" + newsId, FavouriteEntity.class, getHeader(),
                new Response.ResponseListener<FavouriteEntity>() {

                    @Override
                    public void onResponse(FavouriteEntity response) {
                        if (response != null) {
                            // An add marks the article collected; otherwise only a getDestroy()
                            // value of "true" marks it uncollected, and any other value keeps it
                            // collected and leaves the button as it is.
                            if (action.equals("create")) {
                                mDescModel.setCollected(true);
                                favButton.setSelected(true);
                                ToastUtil.show(getApplicationContext(), getString(R.string.fav_success));
                            } else {
                                if (response.getDestroy().equals("true")) {
                                    mDescModel.setCollected(false);
                                    ToastUtil.show(getApplicationContext(), getString(R.string.cancel_success));
                                    favButton.setSelected(false);
                                } else {
                                    mDescModel.setCollected(true);
                                }
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        if (errorEntity != null) {
                            // Error code 41201 is handled exactly like a successful add; other
                            // errors show the server message when present, else a generic failure
                            // toast.
                            if (errorEntity.getErrCode() == 41201) {
                                mDescModel.setCollected(true);
                                favButton.setSelected(true);
                                ToastUtil.show(getApplicationContext(), getString(R.string.fav_success));
                            } else if (!TextUtils.isEmpty(errorEntity.getMessage())) {
                                ToastUtil.show(getApplicationContext(), errorEntity.getMessage());
                            } else {
                                ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                            }

                        } else {
                            ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                        }
                    }

                });
        addRequest(request);
    }

    private String getUrl() {
        // The saved font size picks the font option, with 75 and 150 as the two recognised sizes;
        // every other size keeps the default.
        int size = PreferenceUtils.getFontSize(this);
        String font = "";
        if (size == 75)
            font = "";
        else if (size == 150)
            font = "";
        String url;
        // An empty URL, or one starting with neither http nor file, becomes the article page built
        // from the base URL and the id.
        if (TextUtils.isEmpty(newsUrl) || (!newsUrl.startsWith("http") && !newsUrl.startsWith("file")))
            url = ApiConfig.Endpoints.baseUrl + "/article/" + newsId + ".html";
        else
            url = newsUrl;
        String option = "_font=" + font + (ApiConfig.AppState.theme == 2 ? "&_day=night" : "") + (NetworkUtils.isImageOff(context) ? "&_img=off" : "")
                + "&version=" + ApiConfig.AppState.version;
        if (url.contains("?"))
            url = url + "&" + option;
        else
            url = url + "?" + option;
        return url;
    }




    private void showEmptyViewWithError() {
        // Posted on the empty view's queue so the change runs after the WebView error callback
        // returns; the retry button's click listener is attached each time this view is shown.
        mEmptyView.post(new Runnable() {
            @Override
            public void run() {
                mEmptyView.showNetworkNotGoodStatus(true);
                findViewById(R.id.refresh).setOnClickListener(SubscriptionDetailActivity.this);
            }
        });
    }

    private void initVideo(String image, String src, String url, String title) {
        // Does nothing on devices without new video support. This path uses a VideoFragment in the
        // old video area and clears isNewVideoMode.
        if (!CoreUtils.supportsNewVideo(this))
            return;
        isNewVideoMode = false;
        mSrc = src;
        mVideoLayout.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mFrag = VideoFragment.newInstance(image, src, url, title, false, true, tag);
        transaction.replace(R.id.video, mFrag);
        transaction.show(mFrag);
        // commitAllowingStateLoss lets the fragment be added even if the play request comes after
        // the activity state was saved.
        transaction.commitAllowingStateLoss();
        mVideoLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 100 ms later the page is told that this source is playing, through its
                // videoIsPlaying function.
                callJsFunction(mSrc, true);

            }
        }, 100);
    }

    private void initVideo(String image, String src, String url, String title, H5VideoModel h5VideoModel, H5VideoInfo h5VideoInfo) {
        if (!CoreUtils.supportsNewVideo(this))
            return;
        // This path plays in the cover view laid over the WebView and sets isNewVideoMode, which
        // closeVideo and onKeyDown check.
        isNewVideoMode = true;
        mSrc = src;
        mVideoLayoutNew.setVisibility(View.VISIBLE);
        mVideoLayoutNew.showVideoView(image, src, url, title,h5VideoModel,h5VideoInfo, this);
        mVideoLayoutNew.postDelayed(new Runnable() {
            @Override
            public void run() {
                callJsFunction(mSrc, true);
            }
        }, 100);
    }

    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        // Only events carrying this screen's tag change the layout and the requested orientation.
        if (tag.equals(event.tag)) {
            setVideoFullScreen(event.orientation);
            setRequestedOrientation(event.orientation);
        }
    }

    public void onEvent(VideoCloseEvent event) {
        // Any VideoCloseEvent closes this screen's player; the event is not checked further.
        closeVideo();
    }

    private void closeVideo() {
        // The fragment path closes only if a fragment exists; in both modes the page is then told
        // the source stopped playing.
        if (!isNewVideoMode) {
            if (mFrag != null) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(mFrag);
                transaction.commitAllowingStateLoss();
                mVideoLayout.setVisibility(View.GONE);
            }
        } else {
            mVideoLayoutNew.stop();
            mVideoLayoutNew.setVisibility(View.GONE);
        }
        callJsFunction(mSrc, false);
    }

    private void setVideoFullScreen(int orientation) {
        // Works only on the fragment path, so with no fragment neither layout nor flags change.
        if (mFrag == null) {
            return;
        }
        // Compared with Configuration.ORIENTATION_PORTRAIT, which shares the value 1 with
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the portrait value from onKeyDown also
        // takes this branch; any other value takes the full-screen branch.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSimpleCommentsTitleView.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            // Portrait puts the player back to 220 dp high below the title and shows the bars
            // again.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 220));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.addRule(RelativeLayout.BELOW, mSimpleCommentsTitleView.getId());
            mVideoLayout.setLayoutParams(params);
            mVideoIsFullScreen = false;
            mFrag.showCloseButton(true);
            mFrag.showReturnButton(false);
            mFrag.showTitle(true);
            mFrag.showBottomLine(false);
            if (ApiConfig.AppState.theme == 2)
                StatusBarUtils.setStatusBarColor(this, R.color.night_status_bar_background);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The flags saved on entering full screen are restored only if they were saved.
                if (mPortraitSystemUiVisibility != -1) {
                    getWindow().getDecorView().setSystemUiVisibility(mPortraitSystemUiVisibility);
                }
            }
            // The swipe gestures come back in portrait and are disabled in full screen so a swipe
            // does not close the screen or open comments.
            setSwipeBackEnable(true);
            setRightEnable(true);
        } else {
            mSimpleCommentsTitleView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, mSimpleCommentsTitleView.getId());
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoLayout.setLayoutParams(params);
            mVideoIsFullScreen = true;
            mFrag.showCloseButton(false);
            mFrag.showReturnButton(true);
            mFrag.showTitle(true);
            mFrag.showBottomLine(false);

            if (ApiConfig.AppState.theme == 2)
                StatusBarUtils.setStatusBarColor(this, R.color.transparent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The current flags are saved before the immersive ones replace them, so the
                // portrait branch can put them back.
                mPortraitSystemUiVisibility = getWindow().getDecorView().getWindowSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // On Android P and later the player may draw into the display cutout area.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            setSwipeBackEnable(false);
            setRightEnable(false);
        }
    }

    private void setDefaultLikeView() {
        // Before any like, the icon is the server's not-yet-liked icon when the detail data has
        // one, else the local drawables.
        if (mNewsDetailModel != null && mNewsDetailModel.getData() != null && !TextUtils.isEmpty(mNewsDetailModel.getData().getUp_icon())) {
            mLikeIv.setImageUri(mNewsDetailModel.getData().getUp_icon());
        } else {
            mLikeIv.setLikeIv(R.drawable.bottom_like, R.drawable.bottom_like_nomal, false);
        }

    }

    private void callJsFunction(String src, boolean status) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // org.json drops a key whose value is null, so with no source yet the page gets only
            // the status.
            json.put("src", src);
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String script = "javascript: videoIsPlaying( " + NBSJSONObjectInstrumentation.toString(json) + ")";
        // The JSON is written out as the argument of the page's videoIsPlaying call and run in the
        // WebView.
        mWebviewWrapper.evaluateJs(script);
    }


    private void playVideo(String title, String src, String image, String url, H5VideoModel h5VideoModel, H5VideoInfo h5VideoInfo) {
        // A cover image means inline playback, in the cover view when an H5 video model exists and
        // in the fragment otherwise; without an image a separate player screen opens.
        if (!TextUtils.isEmpty(image)) {
            if(h5VideoModel != null) {
                initVideo(image, src, url, title, h5VideoModel, h5VideoInfo);
            } else {
                initVideo(image, src, url, title);
            }
        } else {
            Intent intent = PlayerOnLineVideoActivity.getIntent(context, src, title);
            SchemeRouter.start(context,intent,getScheme());
        }
    }

    private void playVideoByBrowser(String src, int contentType, String title){
        // Content type 0 opens the URL in the in-app web route, with NEW_TASK when the context is
        // not an activity; any other type is handed to the system as a view intent. The inline
        // video is closed after both.
        if (contentType == 0) {
            if (!(context instanceof Activity)) {
                ARouter.getInstance().build("/app/Web")
                        .withString("url", src)
                        .withString("title", title)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            } else {
                ARouter.getInstance().build("/app/Web").withString("url", src).withString("title", title).navigation();
            }
        } else {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(AppUtils.parseUri(src));
            SchemeRouter.start(context,i,getScheme());
        }
        closeVideo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts inside the old video area turns off the left-swipe and
                // slide-out gestures until the finger lifts or the gesture is cancelled; every
                // event still goes on to the base class.
                if (mVideoLayout != null && AppUtils.isTouchInside(mVideoLayout, ev)) {
                    setLeftEnable(false);
                    setSlideOutEnable(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setLeftEnable(true);
                setSlideOutEnable(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // On the fragment path, back in full screen returns to portrait and is consumed; on the
        // cover path back goes on to onBackPressed, which calls toggleScreen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isNewVideoMode && mVideoIsFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVideoFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onEvent(PayEvents.PayResultEvent event) {
        // Paid content refreshes only after a successful payment that has an order id.
        if (event.success && !TextUtils.isEmpty(event.orderId)) {
            mWebviewWrapper.refreshPaid();
        }
    }

    @Override
    public boolean isFlingRightEnable() {
        return true;
    }

    @Override
    public boolean onRightTrigger() {
        // While a video is full screen the right swipe is consumed and does nothing; otherwise it
        // opens the comments before the base handling runs.
        if (isLandScape || mVideoIsFullScreen) {
            return true;
        } else {
            gotoComment();
            return super.onRightTrigger();
        }
    }

    @Override
    public boolean onLeftTrigger() {
        // While a video is full screen the left swipe is consumed, so it does not close the
        // screen.
        if (isLandScape || mVideoIsFullScreen) {
            return true;
        }
        return super.onLeftTrigger();
    }

    @Override
    public String getScheme() {
        // The scheme of this screen is built from the article/dqh path and the id and is passed as
        // the refer when other screens start.
        return super.getScheme("article/dqh", newsId);
    }

    @Override
    public String getPreRefer() {
        // For example, a refer of feed with position 3 gives feed?position=3; an empty refer or a
        // position of -1 is returned unchanged.
        String refer = super.getPreRefer();
        if (!TextUtils.isEmpty(refer)) {
            if (mNewsPosition >= 0) {
                return refer + "?position=" + mNewsPosition;
            }
        }
        return refer;
    }

    /**
     * 自动滚动到评论内容或者上次记录的滚动位置
     */
    public void processAutoScroll() {
        // The scroll_to_comment extra wins; otherwise the saved position is used, and a saved
        // value of 0 scrolls to the top.
        if (getIntent().getBooleanExtra("scroll_to_comment", false) && mWebviewWrapper != null) {
            mWebviewWrapper.scrollToComment();
        } else {
            int y = AdsReadStore.getScrollPosition(newsId);
            mWebContent.scrollTo(0, y);
        }
    }

    private void toggleScreen() {
        // A video whose orientation is not portrait opens VideoFullScreenActivity and sets the
        // flag read by onResume; a portrait video switches in place between the page and the
        // full-screen container.
        if (mVideoLayoutNew.getVideoOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            startActivity(new Intent(this ,VideoFullScreenActivity.class));
            mLandscapeFullScreen = true;
        } else if (mVideoIsFullScreen) {
            mVideoIsFullScreen = false;
            exitFullscreen();
        } else {
            mVideoIsFullScreen = true;
            change2Fullscreen(false);
        }
    }

    private void exitFullscreen(){
        mBackBtn.setVisibility(View.GONE);
        mFullscreenContainer.setVisibility(View.GONE);
        mFullscreenContainer.setBackgroundColor(Color.TRANSPARENT);
        // Playback resumes in the cover view on the next loop turn, after the full-screen
        // container is hidden.
        mFullscreenContainer.post(new Runnable() {
            @Override
            public void run() {
                if(mVideoLayoutNew != null){
                    mVideoLayoutNew.play(false);
                }
            }
        });
        // The system bars come back and all three swipe gestures are enabled again.
        showSystemUI();
        setSwipeBackEnable(true);
        setRightEnable(true);
        setLeftEnable(true);
    }

    private void change2Fullscreen(boolean force){
        mBackBtn.setVisibility(View.VISIBLE);
        mFullscreenContainer.setVisibility(View.VISIBLE);
        mFullscreenContainer.setBackgroundColor(Color.BLACK);
        // The shared controller is bound to this activity and moved into the full-screen
        // container; without force the video fills the width.
        VideoPlayerController.getInstance().attachActivity(this,4);
        if(!force) {
            VideoPlayerController.getInstance().setAspectRatio(AspectRatio.AspectRatio_FILL_WIDTH);
        }
        VideoPlayerController.getInstance().setRenderView(new com.kk.taurus.playerbase.render.TextureRenderLayoutOption());
        VideoPlayerController.getInstance().attachContainer(mFullscreenContainer,true);
        hideSystemUI();
        setSwipeBackEnable(false);
        setRightEnable(false);
        setLeftEnable(false);
    }

    private void showSystemUI(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the stable, full-screen layout flags while showing the bars, then applies the
        // light status bar style again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StatusBarTextColorHelper.setLightStatusBar(this);
    }


    private void hideSystemUI(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status and navigation bars in immersive mode; on Android P and later the
        // content may use the display cutout area.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public String getPageGenericName() {
        return "";
    }

    @Override
    public void onLogin(UserEntity entity) {
        // After a login the wrapper reloads the page; load runs only when the wrapper does not
        // exist.
        if (mWebviewWrapper != null)
            mWebviewWrapper.reloadAfterLogin();
        else
            load();
    }

    @Override
    public void onLogout(UserEntity entity) {

    }

    @Override
    protected void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    private class SubscriptionDetailSchemaPlugin extends WebSchemePlugin {

        public SubscriptionDetailSchemaPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
            super(wrapper, pluginContext);
        }

        /**
         * Links resolve in this order: app schemes start the matching screen and consume the link;
         * http and https links go either to a video player or to a WebView load with app headers;
         * anything left returns the base plugin's result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(tag, "shouldOverrideUrlLoading:" + url);
            if (url != null) {
                Logger.log("Url", url);
                Intent intent = SchemeRouter.getInstance().resolve(context, url);
                if (intent != null) {
                    String name = SchemeRouter.getSchemeType(url);
                    // Screens opened for the news and video scheme types get
                    // PARAMS_NEWS_KILL_WHEN_EXIT set to false.
                    if(name != null && (name.equals("news") || name.equals("video"))){
                        intent.putExtra(PARAMS_NEWS_KILL_WHEN_EXIT, false);
                    }
                    SchemeRouter.start(context, intent, getScheme());
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains("")) {
                        // With the native player on, VideoActivity opens with the URL and the best
                        // title known; otherwise the URL goes to any app that handles video/mp4,
                        // with a toast when none does.
                        if (PreferenceUtils.isNativePlayerEnabled(getApplicationContext())) {
                            Intent playerIntent = new Intent(context, VideoActivity.class);
                            playerIntent.putExtra("url", url);
                            playerIntent.putExtra("title", (mDescModel != null && !TextUtils.isEmpty(mDescModel.title)) ? mDescModel.title : newsTitle);
                            SchemeRouter.start(context, playerIntent, getScheme());
                        } else {
                            Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                            playerIntent.setDataAndType(Uri.parse(url), "video/mp4");
                            try {
                                if (playerIntent != null && AppUtils.isIntentAvailable(context, playerIntent)) {
                                    SchemeRouter.start(context, playerIntent, getScheme());
                                } else {
                                    ToastUtil.show(context, getString(R.string.no_player));
                                }
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        WebView.HitTestResult result = view.getHitTestResult();
                        // Without a hit-test result, or with the unknown type, the WebView handles
                        // the navigation itself; otherwise the URL loads again with the app
                        // headers and Origin.
                        if (result == null || result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            return false;
                        }
                        Map<String, String> header = getHeader();
                        header.put("Origin", ApiConfig.Endpoints.baseUrl);
                        mWebContent.loadUrl(LangUtil.fixUrl(url), header);
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class SubscriptionDetailSharePlugin extends WebSharePlugin{

        public SubscriptionDetailSharePlugin(WebviewWrapper wrapper, PluginContext pluginContext, ShareCallback shareCallback) {
            super(wrapper, pluginContext, shareCallback);
        }
        @Override
        public void onShare() {
            getIntent().getIntExtra("", 0);
            String url;
            // The share path from the info response is used when present; otherwise the link is
            // built from the id.
            if (TextUtils.isEmpty(mSharePath))
                url = "" + newsId;
            else
                url = mSharePath;
            StringBuffer msg = new StringBuffer();
            // The message is the description from the info response, else the title from the
            // intent or the default share title.
            if (mDescModel != null && !TextUtils.isEmpty(mDescModel.description)) {
                msg.append(mDescModel.description);
            } else {
                msg.append(newsTitle);
            }
            // Nothing is shared until the info response exists; the mini-program variant also
            // passes its id, path and thumbnail, and the share click is logged in both cases.
            if(mDescModel != null){
                if(mDescModel.share_miniprogram){
                    ShareHelper.share(SubscriptionDetailActivity.this, (mDescModel != null && !TextUtils.isEmpty(mDescModel.title)) ? mDescModel.title : newsTitle, msg.toString(),
                            url, !TextUtils.isEmpty(mDescModel.thumb) ? mDescModel.thumb : null, "article", newsId, null,mDescModel.share_miniprogram,mDescModel.miniprogram_id,mDescModel.miniprogram_path,mDescModel.miniprogram_thumb,mDescModel);
                }else {
                    ShareHelper.share(SubscriptionDetailActivity.this, (mDescModel != null && !TextUtils.isEmpty(mDescModel.title)) ? mDescModel.title : newsTitle, msg.toString(),
                            url, !TextUtils.isEmpty(mDescModel.thumb) ? mDescModel.thumb : null, "article", newsId, null,mDescModel);
                }
            }
            MobclickAgent.onEvent(AppContextHolder.getContext(), "article_share_click");
        }
    }
}
