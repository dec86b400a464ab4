/*
 * Shows an online video page in a full-screen WebView and moves the page's own full-screen video
 * view into a separate container. onCreate checks the "url" and "type" extras: it finishes at once
 * for the "local" type or for a URL that is empty or does not start with "http"; otherwise it
 * builds the layout and loads the URL. A circular progress drawable is advanced by the chrome
 * client and dropped by the page client once loading finishes. mCustomView, customViewContainer
 * and customViewCallback are shared by the chrome client's show and hide callbacks and by onStop,
 * which hides any full-screen view. A dim-screen wake lock is held from onResume to onPause, and
 * finish() blanks the page and posts a screen-change event.
 */
package com.ralvador.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.listener.JsBridgeListener;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CacheUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.CircularProgressDrawable;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 在线视频播放界面
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/AppCore/PlayerOnLineVideo")
@NBSInstrumented
public class PlayerOnLineVideoActivity extends BaseActivity {

    /**
     * Log tag for wake-lock failures and the trace written in finish().
     */
    private final static String tag = "PlayerOnLineVideoActivity";
    /**
     * Address from the "url" extra; onCreate also copies it into title, and initWebView loads it
     * once.
     */
    private String url;

    /**
     * Request code that onActivityResult matches, together with RESULT_OK, before hiding the
     * progress indicator.
     */
    public static int REQUEST_PLAYER_ONLINE_VIDEO_ACTIVITY = 100;

    private WebView mWebContent;
    private ImageView progressView;
    private CircularProgressDrawable progressDrawable;
    private View progressLayout;
    private ImageButton btnBack;
    /**
     * Filled with the default display's metrics during onCreate.
     */
    private DisplayMetrics outMetrics = new DisplayMetrics();
    /**
     * Created on the first onResume and reused after that; acquired on resume and released on
     * pause.
     */
    private PowerManager.WakeLock mWakeLock;

    private boolean isFromVideoActivity = false;


    /**
     * The page's full-screen view; it is non-null exactly while it sits in customViewContainer,
     * which is what inCustomView tests.
     */
    private View mCustomView;

    /**
     * Holds the custom view while the WebView is hidden.
     */
    private FrameLayout customViewContainer;

    /**
     * Callback from the same onShowCustomView call; it is invoked on hide so the page knows it has
     * left full screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private String title;

    private CustomWebChromeClient mWebChromeClient;

    /**
     * Value of the "type" extra for which onCreate finishes straight away without loading
     * anything.
     */
    public static final String TYPE_LOCAL = "local";

    private WebPageClient mWebViewClient;
    private String type;

    /**
     * Builds the launch intent with the two extras that onCreate reads; a null type counts as
     * non-local, and the url must start with "http" or the screen closes with an error toast.
     */
    public static Intent getIntent(Context context, String url, String type){
        Intent intent = new Intent(context,PlayerOnLineVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        return intent;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs at the end on every
        // path, including the early finishes.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = url;
        type = getIntent().getStringExtra("type");
        if (TYPE_LOCAL.equals(type)) {
            finish();
        }else if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            ToastUtil.show(getString(com.renvato.core.R.string.play_err));
            finish();
        } else {
            AppUtils.init(getApplicationContext());
            // The content view must be set before initWebView, which finds the WebView and the
            // full-screen container by id.
            setContentView(com.renvato.core.R.layout.activity_player_on_line_video);
            initWebView();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            progressView = (ImageView) findViewById(com.renvato.core.R.id.progress);
            progressDrawable = AppUtils.createProgressDrawable(this);
            progressView.setImageDrawable(progressDrawable);
            progressLayout = findViewById(com.renvato.core.R.id.progress_layout);
            // The back button is found under the titlebar_layout id; a click finishes the screen.
            btnBack = (ImageButton) findViewById(com.renvato.core.R.id.titlebar_layout);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (Build.VERSION.SDK_INT >= 11) {
                // Sticky immersive mode hides the navigation bar so the video fills the screen; a
                // swipe shows the bars only for a moment.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Chrome client that moves the page's full-screen view into customViewContainer and back,
     * supplies a loading view for video, and forwards load progress to the drawable.
     */
    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The orientation hint is ignored; the call goes to the two-argument variant.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second view is refused while one is showing: its callback is told at once that it
            // is hidden, so the container never holds more than one view.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mWebContent.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        /**
         * Inflated on the first request and reused after that.
         */
        private View loadingProgressView;

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(PlayerOnLineVideoActivity.this);
                loadingProgressView = inflater.inflate(com.renvato.core.R.layout.video_progress, null);
            }
            return loadingProgressView;
        }


        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Acts only while a view is shown, so a repeated hide (for example from onStop and
            // then from the page) does nothing. It restores the WebView, removes the view,
            // notifies the page, then clears mCustomView so a later show is accepted.
            if (mCustomView != null) {
                mWebContent.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                customViewContainer.removeView(mCustomView);
                customViewCallback.onCustomViewHidden();
                mCustomView = null;
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            NBSWebChromeClient.initJSMonitor(view,newProgress);
            if (progressDrawable != null) {
                // Maps progress from 0–100 to 0.0–1.0; for example, 45 becomes 0.45f. The null
                // check matters because onPageFinished drops the drawable, and any later progress
                // is then ignored.
                progressDrawable.setProgress(newProgress * 1.0f / 100.0f);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Finds the WebView and container, attaches the page client through the instrumentation
     * helper, exposes the bridge object to page scripts as "Android", sets the chrome client,
     * configures settings and starts loading url.
     */
    @SuppressLint("JavascriptInterface")
	private void initWebView() {

        mWebContent = (WebView) findViewById(com.renvato.core.R.id.news_detail_content);
        customViewContainer = (FrameLayout) findViewById(com.renvato.core.R.id.customViewContainer);

        mWebViewClient = new WebPageClient();
        if(!(mWebContent instanceof WebView)) {
            mWebContent.setWebViewClient(mWebViewClient);
        }else{
            NBSWebLoadInstrument.setWebViewClient((WebView)mWebContent,mWebViewClient);
        }

        mWebChromeClient = new CustomWebChromeClient();
        mWebContent.addJavascriptInterface(new AndroidJsInterface(), "Android");
        mWebContent.setWebChromeClient(mWebChromeClient);
        WebSettings webSettings = mWebContent.getSettings();

        // JavaScript and DOM storage are on for the page's player, file access is off, and the app
        // cache lives in the directory that CacheUtils returns.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(CacheUtils.getWebCacheDir(this));
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Loading starts inside onCreate, so url must already be set.
        mWebContent.loadUrl(url);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, though it may dim, while the video screen is
        // in front; the lock is tagged with the class's simple name.
        if (mWakeLock == null) {
            PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getSimpleName());
        }
        try {
            // Acquires only when the lock is not held, so repeated resumes do not stack; any
            // failure is only logged.
            if (!mWakeLock.isHeld())
                mWakeLock.acquire();
        } catch (Exception e) {
            Logger.debug(tag, e.getMessage());
        }
        // Resumes the WebView by calling its method by name; failures are logged, not thrown.
        callHiddenWebViewMethod("onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }


    public boolean inCustomView() {
        // True while a full-screen view from the page is shown.
        return (mCustomView != null);
    }

    public void hideCustomView() {
        // Goes through the chrome client so that the same teardown runs as when the page leaves
        // full screen by itself.
        mWebChromeClient.onHideCustomView();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Leaving the screen tears down any full-screen view, so the WebView is visible again on
        // return.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    // Calls a no-argument WebView method by name via reflection
    private void callHiddenWebViewMethod(String name) {
        // Does nothing when the WebView was never created, as after an early finish in onCreate.
        // getMethod finds only public methods, inherited ones included; a missing or inaccessible
        // method is logged as an error, and a method that throws is logged at debug level.
        if (mWebContent != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(mWebContent);
            } catch (NoSuchMethodException e) {
                Logger.error("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Logger.error("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Logger.debug("Invocation Target Exception: " + name, e.toString());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        mWebContent.onPause();
        callHiddenWebViewMethod("onPause");
        // Releases only when the lock exists and is held, so a pause before any resume, or a
        // repeated pause, does no harm.
        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                Logger.debug(tag, e.getMessage());
            }
        }
    }

    @SuppressLint("Wakelock")
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 捕获返回键，放弃webview的后退操作
     */
    @Override
    public void onBackPressed() {
        // Closes the screen instead of navigating back in the WebView; finish() also blanks the
        // page and posts the screen-change event.
        finish();
    }

    /**
     * js回调接口类
     */
    class AndroidJsInterface extends JsBridgeListener.JsBridgeCallback {
        public AndroidJsInterface() {
        }

    }

    @NBSInstrumented
    class WebPageClient extends NBSWebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest request) {
            return super.shouldInterceptRequest(v,request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view,url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The first finished load hides the spinner and its layout and drops the drawable;
            // later finishes skip this because the view is already gone.
            if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                progressDrawable = null;
                progressView.setImageDrawable(null);
            }
            super.onPageFinished(view,url);
        }

        // Reject pages whose certificate fails validation
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load instead of going on past the error.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view,errorCode,description,failingUrl);
        }

        @TargetApi(11)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String origUrl) {
            return super.shouldInterceptRequest(view, origUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for this request code hides a still-visible progress indicator;
        // every result still reaches super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PLAYER_ONLINE_VIDEO_ACTIVITY) {
            if (progressView != null && progressView.getVisibility() != View.GONE) {
                progressView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        // After super.finish the screen slides out to the right, a ScreenChangeEvent(1, ...) goes
        // to the default EventBus, and the WebView loads about:blank to stop playback. After the
        // early exits in onCreate, mWebContent is still null and the blanking is skipped.
        super.finish();
        overridePendingTransition(0, com.renvato.core.R.anim.slide_right_out);
        EventBus.getDefault().post(new VideoFragment.ScreenChangeEvent(1,"PlayerOnLineVideoActivity"));
        Logger.debug(tag, "onDestroy");

        if (mWebContent != null) {
            mWebContent.loadUrl("about:blank");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to instrumentation, then uses default handling, which sends the back key
        // to onBackPressed.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart and start hooks only wrap the default calls with instrumentation markers.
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
}
