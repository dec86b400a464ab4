/*
 * Plays one video, chosen by the "vid" extra, inside a WebView. onCreate sets the layout, reads
 * the extra, and then either builds the views and loads content or finishes. setModel escapes the
 * id into a JavaScript string literal inside an HTML page that loads an external player script,
 * and loads that page with a null base URL. WebPageClient hides the progress image when a page
 * finishes and sends http links ending in ".apk" to the download helper. It loads every other
 * navigation through LangUtil.localizeUrl and cancels any SSL error. Left and right triggers move
 * through the WebView history, and onDestroy detaches and destroys the WebView.
 */
package com.ralvador.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.LangUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@Router
@NBSInstrumented
public class VideoWebViewActivity extends BaseActivity {
	private static final String tag = "WebActivity";
	private WebView mWebContent;
	private String vid;
	private ImageView mProgress;

	/**
	 * Builds the launch intent with the "vid" extra, which is the only extra getIntentValue reads.
	 */
	public static Intent getIntent(Context context, String data) {
		Intent intent = new Intent(context, VideoWebViewActivity.class);
		intent.putExtra("vid", data);
		return intent;
	}

    public NBSTraceUnit _nbs_trace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		AppUtils.init(getApplicationContext());
		// The layout must be set first because setupView looks up webview_layout and the progress
		// image in it.
		setContent();
		if (getIntentValue()) {
			setupView();
			setModel();
		} else {
			finish();
		}
        NBSAppInstrumentation.activityCreateEndIns();
	}
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void setupView() {
		// The WebView is inflated from the application context with no parent and then added to
		// webview_layout; onDestroy relies on that parent to remove it again.
		mWebContent = (WebView) LayoutInflater.from(VideoWebViewActivity.this.getApplicationContext()).inflate(R.layout.view_webview, null);
		ViewGroup layout = (ViewGroup) findViewById(R.id.webview_layout);
		layout.addView(mWebContent);
		mProgress = (ImageView) findViewById(R.id.progress);
		{
			NBSWebLoadInstrument.setWebViewClient(mWebContent, new WebPageClient());
		}
		mWebContent.setHorizontalScrollBarEnabled(true);
		mWebContent.setVerticalScrollBarEnabled(true);
		// The app's marker is appended to the WebView's default agent string, giving "<default
		// agent> Rong/2.0 ralvadorClientApp".
		String ua = mWebContent.getSettings().getUserAgentString() + " Rong/2.0 ralvadorClientApp";
		mWebContent.getSettings().setJavaScriptEnabled(true);
		mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
		mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebContent.getSettings().setUserAgentString(ua);
		mWebContent.getSettings().setSupportZoom(true);
		mWebContent.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebContent.getSettings().setUseWideViewPort(true);
		mWebContent.getSettings().setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setMixedContentMode exists only from API 21, and there it lets http resources load
			// inside https pages.
			mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	@NBSInstrumented
	public class WebPageClient extends NBSWebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the progress image on any finished page, including the initial data page.
			mProgress.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Only plain http URLs are checked for an .apk download; https and other schemes go
			// straight to the localized load.
			if (url.startsWith("http://")) {
				// strip fragment, query and "!" suffix to check the file extension
				String path = filterString(url, "#");
				path = filterString(path, "?");
				path = filterString(path, "!");
				if (path.substring(path.lastIndexOf(".") + 1).toLowerCase().equals("apk")) {
					AdsDownloadHelper.startDownload(context, url);
					// Returning true keeps the WebView from navigating to the .apk itself.
					return true;
				}

			}
			// The WebView loads the localized URL in place of the one it was given, and returning
			// true stops it from also loading the original.
			view.loadUrl(LangUtil.localizeUrl(url));
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling on every certificate error stops that load instead of showing the page.
			handler.cancel();
		}
	}

	public void setContent() {
		setContentView(R.layout.activity_video_webview);
	}

	public void setModel() {
		// The escaped id sits between single quotes in the script, so no character of the extra
		// can end the string literal.
		String twx_webcontent = "<div style=\"background:#000\" id=\"youkuplayer\" style=\"width:100%;height:100%;\"></div> <script type=\"text/javascript\" src=\"http://player.youku.com/jsapi\"> player = new YKU.Player('youkuplayer',{ styleid: '1', client_id: 'YOUR YOUKUOPENAPI CLIENT_ID', vid: '" + escapeJsString(vid) + "', show_related: false, autoplay: true, events:{ onPlayStart: function(){}, onPlayEnd: function(){} } }); </script>";
		mWebContent.loadDataWithBaseURL(null, twx_webcontent, "text/html", "UTF-8", null);
	}

	public boolean getIntentValue() {
		// Without the extra this returns false and onCreate finishes without building the views.
		if (!getIntent().hasExtra("vid")) {
			return false;
		}
		vid = getIntent().getStringExtra("vid");
		return true;
	}

	public void run(View v) {
		finish();
	}

	@Override
	protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebContent != null) {
			((ViewGroup) mWebContent.getParent()).removeView(mWebContent);
			mWebContent.removeAllViews();
			mWebContent.destroy();
		}
	}

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
  }

	private static String escapeJsString(String value) {
		// String.valueOf turns a null extra into the text "null", so a null vid produces the id
		// "null" rather than an exception.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '-' || c == '.' || c == '=') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Cuts the string at the first occurrence of label and returns it unchanged if label is
	 * absent; for example, "a?b?c" with "?" gives "a".
	 */
	private String filterString(String url, String label) {
		if (url.indexOf(label) != -1) {
			url = url.substring(0, url.indexOf(label));
		}
		return url;
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-out animation also runs when onCreate finishes because the "vid" extra is
		// missing.
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public boolean onRightTrigger() {
		// Moves forward in the WebView history and returns false when there is no forward page.
		if (mWebContent.canGoForward()) {
			mWebContent.goForward();
			return true;
		}
		return false;
	}

	@Override
	public boolean onLeftTrigger() {
		// Goes back one page in the WebView history, and returns false when there is nothing to go
		// back to.
		if (mWebContent.canGoBack()) {
			mWebContent.goBack();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }


  @Override
  protected void onStart() {
    // The state monitor is notified before the superclass start, matching the stop order in
    // onStop.
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }
}
