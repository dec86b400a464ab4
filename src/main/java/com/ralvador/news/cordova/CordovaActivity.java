/*
 * Hosts a Cordova web view that loads the page named by the "url" intent extra, under a progress
 * bar and a title bar offering back, close and share actions. onCreate parses the Cordova config
 * XML, wraps the layout's SystemWebView in an engine and a CordovaWebViewImpl, attaches this app's
 * web view client and a progress chrome client, initialises Cordova, picks one of two title views,
 * registers the app's own plugins and only then loads the URL. Activity and permission results are
 * passed to the shared CordovaInterfaceImpl, and onDestroy tears down plugins and then the engine.
 * The lifecycle overrides also send begin and end events to a tracing agent.
 */
package com.ralvador.news.cordova;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralvador.library.ui.view.WebTitleListener;
import com.ralvador.library.ui.view.WebTitleView;
import com.ralvador.library.ui.view.WebTitleView2;
import com.ralvador.library.ui.view.WebTitleViewInterface;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.cordova.plugin.DownloadImgPlugin;
import com.ralvador.news.cordova.plugin.HtmlRequestPlugin;
import com.ralvador.news.cordova.plugin.MediaPlugin;
import com.ralvador.news.cordova.plugin.NavigationPlugin;
import com.ralvador.news.cordova.plugin.SharePlugin;
import com.ralvador.news.cordova.plugin.UserInfoPlugin;
import com.ralvador.news.util.TitleBarUtils;
import com.alvoro.core.Logger2;
import com.renvato.core.R;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

@Router(value = "v1/other/cordova/:url")
@NBSInstrumented
public class CordovaActivity extends BaseActivity implements CordovaWebviewCient.CordovaWebCientInterface {
    private static final String TAG = "CordovaActivity";
    public NBSTraceUnit _nbs_trace;
    private String url;
    private ProgressBar mProgressBar;
    private WebTitleViewInterface mWebTitleView;
    private CordovaWebView mCordovaWebView;
    /**
     * Built in the constructor so one instance is both handed to init and given the activity and
     * permission results later.
     */
    private CordovaInterfaceImpl cordovaInterfaceIml;
    private String mReceivedTitle;
    private SharePlugin mSharePlugin;
    /**
     * Drives both the title bar layout and needTitleTransparent: while false, the bar is reported
     * as transparent and WebTitleView2 is the one shown.
     */
    private boolean mUseFake = false;

    public CordovaActivity() {
        cordovaInterfaceIml = new CordovaInterfaceImpl(this);
    }

    @Override
    public boolean needTitleTransparent() {
        return !mUseFake;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Kept in a field because setTitleView falls back to it when no title is available.
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.cordova_activity);
        if (mUseFake) {
            TitleBarUtils.adaptStatusBar(this, (View) mWebTitleView, true);
        }
        // The parsed preferences and plugin entries feed both the engine and init, so parsing must
        // come first.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        SystemWebView SystemWebView = (SystemWebView) findViewById(R.id.cordova_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebTitleView = (WebTitleView) findViewById(R.id.simple_title_view);
        SystemWebViewEngine engine = new SystemWebViewEngine(SystemWebView, parser.getPreferences());
        mCordovaWebView = new CordovaWebViewImpl(engine);
        CordovaWebviewCient cordovaWebviewCient = new CordovaWebviewCient(engine, this);
        // Both clients are subclasses of Cordova's own and call super, so Cordova behaviour is
        // kept while progress, title and link routing pass through this app's code.
        SystemWebView.setWebChromeClient(new ProgressChromeClient(engine));
        SystemWebView.setWebViewClient(cordovaWebviewCient);
        // init must run before installPlugins, because the plugin manager that installPlugins adds
        // services to is created by init.
        mCordovaWebView.init(cordovaInterfaceIml, parser.getPluginEntries(), parser.getPreferences());
        WebTitleView webTitleView = (WebTitleView) findViewById(R.id.simple_title_view);
        WebTitleView2 webTitleView2 = (WebTitleView2) findViewById(R.id.simple_title_view2);
        // mWebTitleView is replaced before installPlugins so the share and navigation plugins are
        // bound to the title view that is actually visible.
        if (mUseFake) {
            webTitleView.setVisibility(View.VISIBLE);
            webTitleView2.setVisibility(View.GONE);
            mWebTitleView = webTitleView;
        } else {
            webTitleView.setVisibility(View.GONE);
            webTitleView2.setVisibility(View.VISIBLE);
            mWebTitleView = webTitleView2;
        }
        installPlugins(cordovaWebviewCient);
        mWebTitleView.setListener(new WebTitleListener() {
            @Override
            public void onTitleClicked() {

            }

            @Override
            public void onRightClicked() {
                if (mSharePlugin != null) {
                    mSharePlugin.share();
                }
            }

            @Override
            public void onBackClicked() {
                // Back first steps through the page history and finishes the activity only once no
                // earlier page is left.
                if (mCordovaWebView != null && mCordovaWebView.canGoBack()) {
                    mCordovaWebView.getEngine().goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onBreakClicked() {
                // Close ends the activity at once, whatever history the web view holds.
                CordovaActivity.this.finish();
            }
        });
        // Loading after the plugins are registered lets page scripts reach them from the first
        // page on.
        mCordovaWebView.loadUrl(url);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Registers six plugins under the service names that page scripts call; the share plugin is
     * also kept in mSharePlugin so the title bar's right button can trigger it.
     */
    private void installPlugins(CordovaWebviewCient cordovaWebviewCient) {
        // UserInfo
        PluginEntry userInfoEntry = new PluginEntry("DQCDVPluginUserInfo", new UserInfoPlugin(this));
        mCordovaWebView.getPluginManager().addService(userInfoEntry);
        // Share
        mSharePlugin = new SharePlugin(mWebTitleView, cordovaWebviewCient);
        PluginEntry sharePluginEntry = new PluginEntry("DQCDVPluginShare", mSharePlugin);
        mCordovaWebView.getPluginManager().addService(sharePluginEntry);
        // Navigation
        PluginEntry navigationPluginEntry = new PluginEntry("DQCDVPluginNavigation", new NavigationPlugin(mWebTitleView));
        mCordovaWebView.getPluginManager().addService(navigationPluginEntry);
        // HtmlRequest
        PluginEntry htmlRequestPluginEntry = new PluginEntry("DQCDVPluginHtmlRequest", new HtmlRequestPlugin());
        mCordovaWebView.getPluginManager().addService(htmlRequestPluginEntry);
        // Media
        PluginEntry mediaPluginEntry = new PluginEntry("DQCDVPluginMedia", new MediaPlugin(this));
        mCordovaWebView.getPluginManager().addService(mediaPluginEntry);
        // DownloadImg
        PluginEntry downloadImgPluginEntry = new PluginEntry("DQCDVPluginDownloadImg", new DownloadImgPlugin(this));
        mCordovaWebView.getPluginManager().addService(downloadImgPluginEntry);
    }

    /**
     * Chrome client that mirrors load progress into the progress bar and feeds page titles into
     * the title view.
     */
    class ProgressChromeClient extends SystemWebChromeClient {

        public ProgressChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            // The bar is hidden only at 100 and shown again for any lower value, so every new
            // navigation shows it once more.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Stored even when it will not be shown, since setTitleView gives the caller's title
            // extra priority.
            mReceivedTitle = title;
            if (mWebTitleView != null) {
                setTitleView();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Plugins get their onDestroy before the engine beneath them is destroyed.
        PluginManager pluginManager = mCordovaWebView.getPluginManager();
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        mCordovaWebView.getEngine().destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lets a plugin that started an activity through the Cordova interface receive its result.
        cordovaInterfaceIml.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            cordovaInterfaceIml.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            // A JSONException from the plugins' permission handling is only logged, so the
            // activity keeps running.
            Logger2.log(TAG, "JSONException: Parameters fed into the method are not valid");
            e.printStackTrace();
        }
    }

    /**
     * Picks the title in this order: the "title" intent extra, then the page's own title, then the
     * raw URL; with no extra and an empty page title, the URL itself is shown.
     */
    private void setTitleView() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mWebTitleView.setText(getIntent().getStringExtra("title"));
        } else if (!TextUtils.isEmpty(mReceivedTitle)) {
            mWebTitleView.setText(mReceivedTitle);
        } else {
            mWebTitleView.setText(url);
        }
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return mCordovaWebView;
    }

    @Override
    public void setShowBreakView(boolean show) {
        if (mWebTitleView != null) {
            mWebTitleView.showBreakView(show);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent and then keeps the normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
