/*
 * Shows a match page in a BridgeWebView and turns the page's JavaScript calls into native video
 * playback, browser launches and fullscreen changes. The page URL comes from the fragment
 * arguments and is loaded with the getHeader headers plus an Origin header, once after the
 * activity is created and again on every login. Page scripts reach VideoJsInterface as "Android";
 * play and startBrowser check the network type, may ask for confirmation, then post EventBus
 * events and report status back through videoIsPlaying. VideoChromeClient swaps the WebView for a
 * fullscreen custom view and back again. EventBus and login listeners are registered in onCreate
 * and onCreateView and removed in onDestroy.
 */
package com.ralvador.match.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.event.BalanceResetEvent;
import com.ralvador.event.VideoBrowserEvent;
import router.SchemeRouter;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.flowpacket.FlowPacketManager;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.listener.WebViewJsInterface;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CustomWebViewClient;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.alvoro.core.Logger2;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MatchRollBallFragment extends BaseFragment {

  public static final int REQUEST_CODE = 1;

  /**
   * Inflated on its own from view_webview and added into webview_layout by setupViews; null until
   * onActivityCreated runs, destroyed in onDestroy.
   */
  private BridgeWebView mWebContent;
  /**
   * Holds the fullscreen video view while mWebContent is set to GONE.
   */
  private FrameLayout customViewContainer;
  private VideoChromeClient mWebChromeClient;
  /**
   * Stored by onShowCustomView and notified in onHideCustomView once the custom view is removed.
   */
  private WebChromeClient.CustomViewCallback customViewCallback;
  /**
   * Set in onAttach and cleared in onDestroy; used for dialogs, toasts and dp-to-pixel conversion.
   */
  private Context context;
  /**
   * Read from the "url" argument; loaded after activity creation and reloaded on each login.
   */
  private String url;
  private View containerView;
  private final String tag = "TournamentVideoFragment";
  private int count;

  /**
   * 用来判断资讯是否加载完成了
   */
  private boolean isLoadFinished;

  /**
   * 是否有错误
   */
  private boolean receiverError;

  /**
   * 是否加载为空
   */
  private boolean isEmpty;

  /**
   * A Handler built without a Looper binds to the thread that constructs the fragment; resetHeight
   * posts onto it so layout changes leave the JavaScript bridge thread.
   */
  private Handler mHandler = new Handler();
  /**
   * On login the same URL is loaded again with fresh headers, so the page sees the new login;
   * logout does nothing.
   */
  private UserCenter.OnLoginStatusChangeListener onLoginStatusChangeListener = new UserCenter
      .OnLoginStatusChangeListener() {
    @Override
    public void onLogin(UserEntity user) {
      Map<String, String> headers = getHeader();
      headers.put("Origin", AppConfig.ServerConfig.origin);
      mWebContent.loadUrl(url, headers);
    }

    @Override
    public void onLogout(UserEntity user) {

    }
  };
  /**
   * Non-null exactly while a fullscreen custom view is shown; inCustomView, back and both
   * VideoChromeClient callbacks depend on this.
   */
  private View mCustomView;
  /**
   * The src of the most recent play request; it is the value reported to videoIsPlaying both when
   * playback starts and when a VideoBrowserEvent arrives.
   */
  private String mSrc;

  public MatchRollBallFragment() {
  }

  /**
   * Stores url under "url" and aScheme under "msg_refer"; onActivityCreated reads both back.
   */
  public static MatchRollBallFragment newInstance(String url, String aScheme) {

    MatchRollBallFragment tabFragment = new MatchRollBallFragment();
    Bundle args = new Bundle();
    args.putString("url", url);
    args.putString("msg_refer", aScheme);
    tabFragment.setArguments(args);
    return tabFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy; this registration is what delivers
    // BalanceResetEvent and VideoBrowserEvent to the handlers below.
    EventBus.getDefault().register(MatchRollBallFragment.this);
    isEmpty = false;
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.match.fragment.MatchRollBallFragment");
    containerView = inflater.inflate(R.layout.fragment_roll_ball, null);
    // Added on every view creation but removed only in onDestroy.
    UserCenter.getInstance().addListener(onLoginStatusChangeListener);
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.ralvador.match.fragment.MatchRollBallFragment");
    return containerView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    this.context = context;

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // setupViews runs here because it needs getView, which exists only after onCreateView has
    // returned.
    super.onActivityCreated(savedInstanceState);
    setupViews();
    if (null != this.getArguments() && this.getArguments().containsKey("url")) {
      this.url = this.getArguments().getString("url");
      mScheme = this.getArguments().getString("msg_refer");
    }
    // The load is posted so it runs after this callback returns; by then the fragment may be
    // detached, hence the activity and detach checks.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (getActivity() != null && !isDetached()) {
          if (null != mWebContent) {
            Map<String, String> headers = getHeader();
            headers.put("Origin", AppConfig.ServerConfig.origin);
            mWebContent.loadUrl(url, headers);
          }
        }
      }
    });
  }

  public boolean inCustomView() {
    return (mCustomView != null);
  }

  public void hideCustomView() {
    mWebChromeClient.onHideCustomView();
  }

  /**
   * Builds a JSON object and evaluates videoIsPlaying through a javascript: URL. For src "a.mp4"
   * and true the URL is javascript: videoIsPlaying( {"src":"a.mp4","status":true}). The load is
   * posted to the WebView because callers such as play run on the JavaScript bridge thread.
   */
  private void callJsFunction(String url, boolean value) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("src", url);
      jsonObject.put("status", value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    final String callBackUrl = "javascript: videoIsPlaying( " + jsonObject.toString() + ")";
    mWebContent.post(new Runnable() {
      @Override
      public void run() {
        mWebContent.loadUrl(callBackUrl);
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    // Leaving fullscreen on stop restores the window flags and portrait orientation before the
    // activity goes to the background.
    if (inCustomView()) {
      hideCustomView();
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.match.fragment.MatchRollBallFragment");
    super.onResume();

    // WebView.onResume and onPause exist only from API 11 on.
    if (Build.VERSION.SDK_INT >= 11) {
      mWebContent.onResume();
    }

    MobclickAgent.onPageStart(this.getClass().getSimpleName());
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.match.fragment.MatchRollBallFragment");
  }

  /**
   * mWebChromeClient is set in setupViews together with mWebContent, so this check skips the call
   * until the views exist. It is triggered by BalanceResetEvent.
   */
  private void resetBalance() {
    if (mWebChromeClient != null) {
      mWebContent.post(new Runnable() {
        @Override
        public void run() {
          mWebContent.loadUrl("javascript: resetBalance()");
        }
      });
    }
  }


  @SuppressLint("NewApi")
  @Override
  public void onDestroy() {
    if (mWebContent != null) {
      // The WebView is detached from its parent and blanked before destroy, and only then are the
      // event and login listeners removed.
      ViewGroup viewGroup = (ViewGroup) mWebContent.getParent();
      if (viewGroup != null) {
        viewGroup.removeView(mWebContent);
      }
      mWebContent.loadUrl("about:blank");
      mWebContent.removeAllViews();
      mWebContent.destroy();
    }
    EventBus.getDefault().unregister(this);
    UserCenter.getInstance().removeListener(onLoginStatusChangeListener);
    context = null;
    super.onDestroy();
  }

  @SuppressLint("NewApi")
  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
    super.onPause();

    if (Build.VERSION.SDK_INT >= 11) {
      mWebContent.onPause();
    }

    MobclickAgent.onPageEnd(this.getClass().getSimpleName());

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }


  /**
   * Does nothing when getView is null, which leaves mWebContent and the chrome client null.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setupViews() {
    View view = getView();
    if (null != view) {
      customViewContainer = (FrameLayout) getView().findViewById(R.id.customViewContainer);
      mWebChromeClient = new VideoChromeClient();

      mWebContent = (BridgeWebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview, null);
      // Together with the zero alpha below, this makes the WebView background transparent so the
      // fragment layout shows through.
      mWebContent.setBackgroundColor(0x00000000);
      mWebContent.getBackground().setAlpha(0x00);
      mWebContent.setScrollBarSize(0);
      ((ViewGroup) view.findViewById(R.id.webview_layout)).addView(mWebContent);
      mWebContent.setWebChromeClient(mWebChromeClient);
      enterTextSelection();
      WebSettings webSettings = mWebContent.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setBuiltInZoomControls(false);
      webSettings.setAppCacheEnabled(true);
      webSettings.setSupportZoom(true);
      webSettings.setDefaultTextEncodingName("UTF-8");
      // The agent becomes "news/<version> <default agent> NewsApp/<version> NetType/<name>"; the
      // network name is taken once here and is not refreshed on later changes.
      webSettings.setUserAgentString("news/" + AppConfig.AppBuildInfo.versionName + " " + webSettings.getUserAgentString() + " NewsApp/"
          + AppConfig.AppBuildInfo.versionName
          + " NetType/" + NetworkUtils.getNetTypeName(getActivity()));
      if (Build.VERSION.SDK_INT >= 21) {
        // Mixed content settings exist only from API 21; this lets an HTTPS page load HTTP
        // resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      }
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

      // Page scripts call the VideoJsInterface methods as window.Android.
      mWebContent.addJavascriptInterface(new VideoJsInterface(), "Android");

      mWebContent.setWebViewClient(new CustomWebViewClient(mWebContent, getActivity(), null, 1) {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          boolean ret;
          if (!TextUtils.isEmpty(url) && url.startsWith("tab://")) {
            ret = true;
            try {
              String shortUrl = url.substring("tab://".length(), url.length());
              if (!TextUtils.isEmpty(shortUrl)) {
                EventBus.getDefault().post(new TournamentDetailActivity.TabSwitchEvent(shortUrl));
              }
              // Because closesOnTabLink returns true here, the hosting activity finishes after the
              // tab event has been posted.
              if (closesOnTabLink()) {
                getActivity().finish();
              }
            } catch (Exception e) {
              Logger2.log(tag, e.getMessage());
            }
          } else {
            ret = super.shouldOverrideUrlLoading(view, url);
          }
          return ret;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
          super.onPageFinished(webView, s);
          // Set once and never reset, even when a later page loads.
          isLoadFinished = true;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String msgRefer) {
          super.onReceivedError(webView, i, s, msgRefer);
          receiverError = true;
        }
      });
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Manages the switch between the inline WebView and a fullscreen custom view, usually an HTML5
   * video.
   */
  class VideoChromeClient extends WebChromeClient {
    private View loadingView;

    @SuppressLint("NewApi")
    @Override
    public void onProgressChanged(WebView webView, int i) {
      NBSWebChromeClient.initJSMonitor(webView, i);
      super.onProgressChanged(webView, i);
    }

    /**
     * The orientation argument is dropped because fullScreen always forces landscape.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
      this.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      // A second show request while one view is already up is refused by telling its callback that
      // the view is already hidden.
      if (MatchRollBallFragment.this.mCustomView != null) {
        callback.onCustomViewHidden();
        return;
      }
      // Window flags and orientation change first, then the WebView is hidden and the new view is
      // placed into the container.
      fullScreen(true);
      MatchRollBallFragment.this.mCustomView = view;
      mWebContent.setVisibility(View.GONE);
      customViewContainer.setVisibility(View.VISIBLE);
      customViewContainer.addView(view);
      customViewCallback = callback;
    }

    @Override
    public View getVideoLoadingProgressView() {
      // Inflated lazily on first request and reused afterwards.
      if (loadingView == null) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        loadingView = inflater.inflate(R.layout.video_progress, null);
      }
      return loadingView;
    }

    @Override
    public void onHideCustomView() {
      super.onHideCustomView();
      // Repeated calls, for example from onStop after back has already exited fullscreen, return
      // here.
      if (MatchRollBallFragment.this.mCustomView == null) {
        return;
      }

      fullScreen(false);

      mWebContent.setVisibility(View.VISIBLE);
      customViewContainer.setVisibility(View.GONE);

      MatchRollBallFragment.this.mCustomView.setVisibility(View.GONE);
      customViewContainer.removeView(MatchRollBallFragment.this.mCustomView);
      // The callback is notified before mCustomView is cleared.
      customViewCallback.onCustomViewHidden();
      MatchRollBallFragment.this.mCustomView = null;
    }
  }

  /**
   * Enabling sets FLAG_FULLSCREEN and landscape; disabling masks the flag out of the window
   * attributes and forces portrait rather than the earlier orientation. Either way a
   * FullScreenEvent is posted with 1 for on and 0 for off.
   */
  private void fullScreen(boolean enable) {
    if (enable) {
      getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {

      WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getActivity().getWindow().setAttributes(attrs);
    }

    getActivity().setRequestedOrientation(enable ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    EventBus.getDefault().post(new FullScreenEvent(enable ? 1 : 0));

  }

  /**
   * Runs only below API 10; it tries selectText by reflection, then emulateShiftHeld, and finally
   * dispatches a left-shift key-down.
   */
  private void enterTextSelection() {
    int currentapiVersion = Build.VERSION.SDK_INT;
    if (currentapiVersion < Build.VERSION_CODES.GINGERBREAD_MR1) {
      try {
        WebView.class.getMethod("selectText").invoke(mWebContent);
      } catch (Exception e) {
        try {
          WebView.class.getMethod("emulateShiftHeld").invoke(mWebContent);
        } catch (Exception e2) {
          KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
              KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
          mWebContent.dispatchKeyEvent(shiftPressEvent);
        }
      }
    }
  }

  /** The roll-ball page closes after a "tab://" link, back to the match screen that shows the tab. */
  protected boolean closesOnTabLink() {
    return true;
  }

  /**
   * Returns true when the back press is consumed: it exits fullscreen first, otherwise it steps
   * back in WebView history; false lets the caller handle back.
   */
  public boolean back() {
    if (inCustomView()) {
      hideCustomView();
      return true;
    } else if (mCustomView == null && mWebContent != null && mWebContent.canGoBack()) {
      mWebContent.goBack();
      return true;
    }
    return false;
  }


  /**
   * Methods marked JavascriptInterface are called by page scripts on a WebView background thread,
   * not the main thread.
   */
  class VideoJsInterface extends WebViewJsInterface.BaseJsInterface {
    /**
     * A single dialog is shared by play and startBrowser; any one still showing is cancelled
     * before a new one is created.
     */
    NewConfirmDialog confirmDialog;

    @JavascriptInterface
    @Override
    public void play(final String id, final String src, final String url) {
      MobclickAgent.onEvent(AppCore.getApplication(), "match_tab_2_video_click");
      // A non-empty url that does not start with "http" is appended to the fixed play base, so
      // "123" becomes base plus "123". Empty or null urls, and "https" urls, are kept as they are.
      String link = url;
      if (!TextUtils.isEmpty(url) && !(url.startsWith("http"))) {
        link = "https://api.sports-news.example/video/play/" + url;
      }

      // Stored before any confirmation step, so the later videoIsPlaying call reports this src.
      mSrc = src;
      // Type 0 plays at once, type 1 asks first (through FlowPacketManager when it is enabled,
      // otherwise a confirm dialog), type 2 shows a toast, and any other value does nothing.
      switch (NetworkUtils.getNetworkType(getActivity())) {
        case 0:
          playVideo(id, src, link, null);
          break;
        case 1:
          if (FlowPacketManager.enabled) {
            final String playUrl = link;
            FlowPacketManager.check(getActivity(), new FlowPacketManager.FlowPacketCallback() {
              @Override
              public void onConfirm() {
                playVideo(id, src, playUrl, null);
              }

              @Override
              public void onCancel() {

              }

              @Override
              public void onRedirect() {
              }
            });
          } else {
            if (confirmDialog != null && confirmDialog.isShowing()) {
              confirmDialog.cancel();
            }
            final String playUrl = link;
            confirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
              @Override
              public void onConfirm(View view) {
                confirmDialog.cancel();
                playVideo(id, src, playUrl, null);
              }

              @Override
              public void onCancel(View view) {
                confirmDialog.cancel();
              }
            });
            // The dialog is shown before its button and content texts are set.
            confirmDialog.show();
            confirmDialog.setConfirm(getString(R.string.live_video_continue));
            confirmDialog.setCancel(getString(R.string.live_video_exit));
            confirmDialog.setContent(getString(R.string.network_notify_live_video));
          }
          break;
        case 2:
          ToastUtils.showToast(context, getString(R.string.network_disable_exit));
          break;
      }
    }

    @Override
    @JavascriptInterface
    public void empty() {
      mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (getActivity() == null) {
            return;
          }
        }
      });
    }

    @Override
    @JavascriptInterface
    public void resetHeight(final int height) {
      // The page passes a height in dp; it is converted to pixels for mWebContent's layout params
      // on the handler's thread.
      mHandler.post(new Runnable() {

        @Override
        public void run() {

          if (getActivity() == null) {
            return;
          }
          ViewGroup.LayoutParams params = mWebContent.getLayoutParams();
          params.height = DensityUtils.dip2px(context, height);
          mWebContent.setLayoutParams(params);
        }
      });

    }

    @Override
    @JavascriptInterface
    public void startBrowser(final String url, final int login, final String referer) {
      // An empty or null url is ignored before any network check.
      if (TextUtils.isEmpty(url)) {
        return;
      }

      // Same network handling as play, except that type 1 always uses the confirm dialog and never
      // FlowPacketManager.
      switch (NetworkUtils.getNetworkType(getActivity())) {
        case 0:
          playVideoByBrowser(url, login, referer);
          break;
        case 1:
          if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
          }
          confirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
              confirmDialog.cancel();
              playVideoByBrowser(url, login, referer);
            }

            @Override
            public void onCancel(View view) {
              confirmDialog.cancel();
            }
          });
          confirmDialog.show();
          confirmDialog.setConfirm(getString(R.string.live_video_continue));
          confirmDialog.setCancel(getString(R.string.live_video_exit));
          confirmDialog.setContent(getString(R.string.network_notify_live_video));
          break;
        case 2:
          ToastUtils.showToast(context, getString(R.string.network_disable_exit));
          break;
      }
    }

    @Override
    @JavascriptInterface
    public void hideLoading() {
    }

    @Override
    @JavascriptInterface
    public void setGalleries(String galleries) {

    }

    /**
     * The activity is checked on the bridge thread, but finish runs later on the main looper.
     */
    @JavascriptInterface
    public void dismissPage() {

      if (getActivity() != null) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
          @Override
          public void run() {
            getActivity().finish();
          }
        });
      }
    }

  }

  /**
   * Posts VideoPlayEvent for the activity to play, then reports mSrc to the page as playing.
   */
  private void playVideo(String id, String src, String url, String msgRefer) {
    EventBus.getDefault().post(new TournamentDetailActivity.VideoPlayEvent(id, src, url));
    callJsFunction(mSrc, true);
  }

  /**
   * login 0 opens the url in an in-app web page with the referer; any other value builds an
   * ACTION_VIEW intent routed through SchemeRouter with mScheme. The VideoBrowserEvent posted
   * afterwards reaches onEvent here, which reports the page's video as no longer playing.
   */
  private void playVideoByBrowser(String url, int login, String msgRefer) {
    if (login == 0) {
      UserProfileNavigator.openWebPage(getActivity(), url, msgRefer);
    } else {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(AppUtils.parseUri(url));
      SchemeRouter.startActivity(getActivity(), intent, mScheme);
    }
    EventBus.getDefault().post(new VideoBrowserEvent());
  }

  /**
   * Carried by EventBus; fullScreen is 1 when entering and 0 when leaving fullscreen.
   */
  public static class FullScreenEvent {

    public int fullScreen;

    public FullScreenEvent(int i) {
      fullScreen = i;
    }
  }

  /**
   * Delivered on the main thread by EventBus because of the MainThread suffix.
   */
  public void onEventMainThread(BalanceResetEvent event) {
    resetBalance();
  }

  /**
   * Delivered on the posting thread; callJsFunction posts to the WebView, so the JavaScript still
   * runs on the UI thread.
   */
  public void onEvent(VideoBrowserEvent event) {
    callJsFunction(mSrc, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.match.fragment.MatchRollBallFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.match.fragment.MatchRollBallFragment");
  }
}
