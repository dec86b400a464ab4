/*
 * Shows a player's chart page in a WebView inside a NestedScrollView. onCreate reads the source
 * tag and player id from the arguments. onCreateView builds a fresh WebView through initWebView,
 * which either loads the URL from the arguments or replays the URL and flag that load stored
 * earlier. CustomWebChromeClient swaps the WebView for full-screen custom views in
 * customViewContainer and passes loading progress to the empty view. Visibility changes schedule
 * or cancel a delayed analytics event, and ScrollLockEvent switches nested scrolling on or off.
 */
package com.ralvador.data.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.event.ScrollLockEvent;
import com.ralvador.data.R;
import com.ralvador.lib.LibConfig;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.WebEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球员星图
 */
@NBSInstrumented
public class PlayerStarsFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    private FrameLayout customViewContainer;
    /**
     * The view the chrome client is currently showing full screen; while it is non-null, any
     * further show request is rejected.
     */
    private View mCustomView;
    private CustomWebChromeClient mWebChromeClient;
    /**
     * Saved together with mCustomView and called when that view is hidden, so the WebView learns
     * the custom view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebEmptyView mEmptyView;
    private WebView mWebContent;
    /**
     * mUrl and mIsNetDataReturn keep the last arguments given to load, so initWebView can repeat a
     * load that was requested before the view existed.
     */
    private String mUrl;
    private boolean mIsNetDataReturn;
    /**
     * 是否启用NestedScrollView的嵌套滑动
     */
    private boolean isNestedScrollingEnabled;
    private NestedScrollView nestedScrollView;
    private String mComesFrom;
    private String mPlayerId;
    //保存页面高度
    private int tmpHeight;
    //用于标记页面高度未发生变化的次数
    private int count;
    /**
     * When true, the pre-draw height listener removes itself on its next pass.
     */
    private boolean isEmpty;

    /**
     * Sends a "change_tab" analytics event with the player id as parent_id. It does nothing when
     * the id is empty, and a JSON failure is only printed. It is posted and cancelled by
     * setUserVisibleHint and cancelled again in onDestroy.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mPlayerId)) {
                JSONObject mixProperties = new JSONObject();
                try {
                    mixProperties.put("module", "favorite");
                    mixProperties.put("tab_type", "player");
                    mixProperties.put("level", "2");
                    mixProperties.put("parent_id", mPlayerId);
                    mixProperties.put("tab_id", "4");
                    mixProperties.put("value", 1);
                    SensorsDataAPI.sharedInstance().track("change_tab", mixProperties);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Has no arguments, so the source tag and player id stay null and nothing loads until
     * load(url, true) is called.
     */
    public static PlayerStarsFragment newInstance() {
        return new PlayerStarsFragment();
    }

    public static PlayerStarsFragment newInstance(String url, String fromEvent, String playerId) {
        PlayerStarsFragment tabData = new PlayerStarsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comes_from", fromEvent);
        bundle.putString("player_id", playerId);
        bundle.putString("url", url);
        // This flag makes initWebView load the argument URL at once, with network loading enabled.
        bundle.putBoolean("is_from_personal_page", true);
        tabData.setArguments(bundle);
        return tabData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mComesFrom = getArguments().getString("comes_from",null);
            mPlayerId = getArguments().getString("player_id",null);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.ralvador.data.fragment.PlayerStarsFragment");
        View view = inflater.inflate(R.layout.frag_player_stars, container, false);
        customViewContainer = (FrameLayout) view.findViewById(R.id.customViewContainer);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
        initWebView(view);
        // Nested scrolling starts enabled on every new view; onEventMainThread may change it, and
        // setUserVisibleHint applies the stored value again.
        isNestedScrollingEnabled = true;
        isEmpty = false;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.ralvador.data.fragment.PlayerStarsFragment");
        return view;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView(View view) {
        // If the view is created again, the previous WebView is detached and destroyed first, so
        // only one instance is alive and attached.
        if (mWebContent != null) {
            ViewGroup oldParent = (ViewGroup) mWebContent.getParent();
            if (oldParent != null) {
                oldParent.removeView(mWebContent);
            }
            mWebContent.destroy();
        }
        mWebContent = (WebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview, null);
        ((ViewGroup) view.findViewById(R.id.webview_layout)).addView(mWebContent);
        customViewContainer = (FrameLayout) view.findViewById(R.id.customViewContainer);
        mEmptyView = (WebEmptyView) view.findViewById(R.id.view_web_empty_layout);
        // The chrome client is set before any load, so full-screen video and progress callbacks
        // from the first page reach this fragment.
        mWebChromeClient = new CustomWebChromeClient();
        mWebContent.setWebChromeClient(mWebChromeClient);

        final WebSettings webSettings = mWebContent.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用JavaScript支持
        webSettings.setDomStorageEnabled(true); //启用DOM Storage API
        webSettings.setAllowFileAccess(true); // 允许在 WebView 中访问文件
        webSettings.setAppCacheEnabled(false); // 关闭缓存
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // With the app cache off and LOAD_NO_CACHE set, each load fetches the page from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Puts the app version both before and after the WebView's default user agent, so every
        // request from this WebView carries it.
        webSettings.setUserAgentString("news/" + AppConfig.AppInfo.VERSION + " "
                + webSettings.getUserAgentString() + " NewsApp/" + AppConfig.AppInfo.VERSION + " NetType/"
        );

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适应屏幕
        Bundle extras = getArguments();
        // Personal-page instances load their argument URL directly. Other instances replay the
        // stored values, which loads nothing if load was never called, because mIsNetDataReturn is
        // still false.
        if(extras != null && extras.getBoolean("is_from_personal_page", false)){
            mUrl = extras.getString("url");
            load(mUrl, true);
        }else {
            load(mUrl, mIsNetDataReturn);
        }

    }

    /**
     * Stores both values before the early return. Example: load("u", true) before the fragment is
     * attached stores "u" and returns, then the later initWebView calls load("u", true) again and
     * the page loads. Passing false only records the URL.
     */
    public void load(String url, boolean isNetDataReturn) {
        mUrl = url; //保留这个地址
        mIsNetDataReturn = isNetDataReturn; //是否要访问网络
        if (getActivity() == null || isDetached() || !isNetDataReturn) {
            return;
        }

        // Puts the empty view into its loading state first; it then moves to the empty-data state
        // or is hidden.
        if (mEmptyView != null) {
            mEmptyView.show(true);
        }

        // Only an empty URL with an existing empty view leads to the empty-data state; every other
        // case takes the loading branch.
        if (TextUtils.isEmpty(url) && mEmptyView != null) {
            mEmptyView.onEmptyData();
        } else {
            if (mEmptyView != null) {
                mEmptyView.show(false);
            }

            if (mWebContent != null) {
                String formattedUrl = AppUtils.formatUrl(url);
                // URLs on the app's own host get the base fragment's headers plus an Origin
                // header; all other URLs load with no extra headers.
                if (isAppHostUrl(formattedUrl)) {
                    Map<String, String> header = getHeader();
                    header.put("Origin", AppConfig.ServerConfig.origin);
                    mWebContent.loadUrl(formattedUrl, header);
                } else {
                    mWebContent.loadUrl(formattedUrl);
                }

                // The listener is attached again on each load. On API 17 and lower it returns
                // true, which consumes the long press; on newer versions it returns false, so the
                // WebView's default handling runs.
                mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        NBSActionInstrumentation.onLongClickEventEnter(v, this);
                        if (Build.VERSION.SDK_INT <= 17) {
                            NBSActionInstrumentation.onLongClickEventExit();
                            return true;
                        }

                        NBSActionInstrumentation.onLongClickEventExit();
                        return false;
                    }
                });
            }
        }
    }


    private static boolean isAppHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("ralvador.com") || host.endsWith(".ralvador.com");
    }

    /**
     * Shares mCustomView, customViewCallback, customViewContainer and mWebContent with the
     * fragment to switch between the page and full-screen content.
     */
    class CustomWebChromeClient extends WebChromeClient {
        private View videoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Ignores the requested orientation and uses the two-argument version.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                // A second view arriving while one is already shown is dismissed at once through
                // its own callback.
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                mWebContent.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                customViewCallback = callback;
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and reused afterwards.
            if (videoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                videoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return videoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Shows the WebView again, removes the custom view, notifies the saved callback and
            // then clears mCustomView, so the next show request is accepted.
            if (mCustomView != null) {
                mWebContent.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                customViewContainer.removeView(mCustomView);// 删除自定义的View
                customViewCallback.onCustomViewHidden();
                mCustomView = null;
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hook for the tracing library's JavaScript monitor, run before the normal progress
            // handling.
            NBSWebChromeClient.initJSMonitor(view, newProgress);
            super.onProgressChanged(view, newProgress);

            // Progress is only passed on when it is higher, so the empty view's indicator never
            // moves backwards.
            if(mEmptyView != null && mEmptyView.getProgress() < newProgress){
                mEmptyView.onProgressChanged(newProgress);
            }
        }
    }


    public void onEventMainThread(ScrollLockEvent lockEvent) {
        // The stored value also covers events that arrive before the scroll view exists;
        // setUserVisibleHint applies it later.
        isNestedScrollingEnabled = !lockEvent.locked;
        if (nestedScrollView != null) {
            nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (nestedScrollView!=null && isVisibleToUser){
            nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }

        // Only for the "main" source: becoming visible posts the event after
        // LibConfig.POINT_DELAY, and being hidden before that cancels it, so quickly passing the
        // tab records nothing.
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                mMainHandler.postDelayed(mPointRunnable, LibConfig.POINT_DELAY);
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, blanked to stop the page, cleared of child
        // views and then destroyed, in that order.
        if (mWebContent != null) {
            ViewGroup viewGroup = (ViewGroup) mWebContent.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebContent);
            }
            mWebContent.loadUrl("about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        // Removes a pending analytics post, so it cannot run after the fragment is destroyed.
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    /**
     * Returns null before onCreateView has run.
     */
    public View getWebView() {
        return mWebContent;
    }

    @Override
    public String getPageGenericName() {
        return "/player/ability";
    }

    @Override
    public void onPause() {
        // Tracing session calls wrap each lifecycle super call; the order of the begin and end
        // markers around super matters to the tracer.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.data.fragment.PlayerStarsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ralvador.data.fragment.PlayerStarsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.data.fragment.PlayerStarsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ralvador.data.fragment.PlayerStarsFragment");
    }

    /*-----内嵌高度处理 Start-----*/
    private ViewTreeObserver.OnPreDrawListener onGlobalLayoutListener = new ViewTreeObserver.OnPreDrawListener() {
        // Waits until the WebView's measured height stays the same for more than 10 passes in a
        // row. If the content grows taller than the scroll view, the listener just stops. If the
        // height settles lower, the layout height is raised. Example: scroll view 1000 and
        // lp.height 500 gives 700 < 1000, so the height becomes 1000. With lp.height 900, 1100 is
        // not less than 1000, so the height becomes 1100. The page's setHeight() is then called.
        @Override
        public boolean onPreDraw() {
            int height = mWebContent.getMeasuredHeight();
            // Removal happens during this pass, but the rest of the pass still runs.
            if (isEmpty) {
                mWebContent.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // A zero height means the view has not been measured yet, so the counter is left
            // unchanged.
            if (height == 0) return true;
            if (tmpHeight != height) {
                tmpHeight = height;
                // Any change in height restarts the stability count from zero.
                count = 0;
                if (tmpHeight > nestedScrollView.getHeight()) {
                    mWebContent.getViewTreeObserver().removeOnPreDrawListener(this);
                }
            } else {
                // Reaches this point on the 11th pass in a row with the same height.
                if (++count > 10) {
                    if (mWebContent.getHeight() < nestedScrollView.getHeight()) {
                        ViewGroup.LayoutParams lp = mWebContent.getLayoutParams();
                        if (lp.height + 200 < nestedScrollView.getHeight()) {
                            lp.height = nestedScrollView.getHeight();
                        } else {
                            lp.height = lp.height + 200;
                        }
                        mWebContent.setLayoutParams(lp);
                        mWebContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Posted so the JavaScript call runs on a later main-thread turn rather
                        // than inside the pre-draw callback.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebContent.loadUrl("javascript:setHeight()");
                            }
                        });
                    }
                }
            }
            // Always returns true, so this listener never cancels a draw.
            return true;
        }
    };
    /*-----内嵌高度处理 End-----*/
}
