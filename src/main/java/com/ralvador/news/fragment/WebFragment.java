/*
 * Builds a FrameLayout holding a NestedJsBridgeWebView, wraps it in WebViewWrapper with a host
 * callback and a plugin factory, then loads the url from the arguments. Page titles reach the
 * OnTitleChangeListener through the callback's onTitle, and title-bar menu items through
 * ConfigMenuNavPlugin. The listener must be set before onCreateView, or it misses the first title
 * and icon calls made there. Arguments come from newInstance or from WebFragmentBuilder under the
 * same keys. The fragment is also the AppPage given to the wrapper: it adds lifecycle observers to
 * its own lifecycle and destroys the wrapper when its view goes.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.ralvador.news.AppPage;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.base.WebPluginFactory;
import com.ralvador.news.web.base.WebHostCallback;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.model.ConfigMenuNavModel;
import com.ralvador.news.web.plugins.ConfigMenuNavPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one web page in the app's bridge web view (WebViewWrapper, with the default plugins); tells
 * its screen the page's title and the menu items the page puts in the title bar, and goes back and
 * forward in the page's history. Sharing hands the page's address and title to the system share sheet.
 */
public class WebFragment extends BaseFragment implements AppPage {
    /**
     * Argument keys written by newInstance and WebFragmentBuilder; onCreateView reads the url,
     * title, transparency, padding and referer from them.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_START_TIME = "navigation_start_time";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TRANSPARENT = "transparent";
    private static final String ARG_PADDING_TOP = "padding_top";
    private static final String ARG_REFERER = "referer";
    private static final String ARG_SOURCE = "source";
    private static final String ARG_PAGE_NAME = "page_name";
    private static final String ARG_PAGE_ID = "page_id";

    private NestedJsBridgeWebView mWebView;
    private WebViewWrapper mWebViewWrapper;
    /**
     * May be null; every use checks it first, so the page still works with no host listener.
     */
    private OnTitleChangeListener mOnTitleChangeListener;

    /** What the hosting screen shows of the page: its title and which title-bar icons apply. */
    public interface OnTitleChangeListener {
        /**
         * Empty by default so a host can implement only the two-argument form.
         */
        default void titleResult(String title) {
        }

        /** The page's title and subtitle; a screen without a subtitle line takes the title alone. */
        default void titleResult(String title, String subTitle) {
            titleResult(title);
        }

        /** The menu items the page puts in the title bar. */
        default void titleAction(List<ConfigMenuNavModel> items) {
        }

        void showTitleBar(boolean visible);

        void showShareIcon(boolean visible);

        void showCloseIcon(boolean visible);
    }

    public static WebFragment newInstance(String url, Long navigationStartTime, String title) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // A null start time is stored as 0L.
        args.putLong(ARG_START_TIME, navigationStartTime == null ? 0L : navigationStartTime);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /** The same, with a see-through background (a page shown over the screen). */
    public static WebFragment newInstance(String url, long navigationStartTime, String title, boolean transparent) {
        WebFragment fragment = newInstance(url, navigationStartTime, title);
        // getArguments is the Bundle newInstance just set, so the flag is added to that same
        // Bundle.
        fragment.getArguments().putBoolean(ARG_TRANSPARENT, transparent);
        return fragment;
    }

    /** The page to show and how: its address, when the screen began opening, a see-through
     *  background, a top padding, the Referer its first load sends, and the names it is reported under. */
    public static class WebFragmentBuilder {
        /**
         * Filled by each add call; build copies it, so the builder can go on to make more
         * fragments.
         */
        private final Bundle args = new Bundle();

        public WebFragmentBuilder addUrl(String url) {
            args.putString(ARG_URL, url);
            return this;
        }

        public WebFragmentBuilder addNavigationStartTime(int navigationStartTime) {
            args.putLong(ARG_START_TIME, navigationStartTime);
            return this;
        }

        public WebFragmentBuilder addTransparent(boolean transparent) {
            args.putBoolean(ARG_TRANSPARENT, transparent);
            return this;
        }

        public WebFragmentBuilder addPaddingTop(int paddingTop) {
            args.putInt(ARG_PADDING_TOP, paddingTop);
            return this;
        }

        public WebFragmentBuilder addReferer(String referer) {
            args.putString(ARG_REFERER, referer);
            return this;
        }

        public WebFragmentBuilder addSource(String source) {
            args.putString(ARG_SOURCE, source);
            return this;
        }

        public WebFragmentBuilder addPageName(String pageName) {
            args.putString(ARG_PAGE_NAME, pageName);
            return this;
        }

        public WebFragmentBuilder addPageId(String pageId) {
            args.putString(ARG_PAGE_ID, pageId);
            return this;
        }

        public WebFragment build() {
            WebFragment fragment = new WebFragment();
            // A copy, so later add calls on the builder do not change a fragment already built.
            fragment.setArguments(new Bundle(args));
            return fragment;
        }
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        mOnTitleChangeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mWebView = new NestedJsBridgeWebView(inflater.getContext());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only onTitle acts; the other callbacks are left empty.
        mWebViewWrapper = new WebViewWrapper(mWebView, root, this, new WebHostCallback() {
            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onProgress(int newProgress) {
            }

            @Override
            public void onTitle(String title, String subTitle) {
                if (mOnTitleChangeListener != null) {
                    mOnTitleChangeListener.titleResult(title, subTitle);
                }
            }

            @Override
            public void onFullScreenStateChanged(boolean fullScreen) {
            }
        });
        // The default plugins go in first, then the menu plugin, whose callback forwards the
        // page's items to the listener.
        mWebViewWrapper.setPluginFactory(new WebPluginFactory(mWebViewWrapper, mWebViewWrapper.getPageHelper()).addDefaultPlugins()
                .addPlugin(new ConfigMenuNavPlugin(mWebViewWrapper, mWebViewWrapper.getPageHelper(), items -> {
                    if (mOnTitleChangeListener != null) {
                        mOnTitleChangeListener.titleAction(items);
                    }
                })));
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.getBoolean(ARG_TRANSPARENT)) {
            mWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        // The padding is 0 when no padding_top argument was given.
        mWebView.setPadding(0, args.getInt(ARG_PADDING_TOP), 0, 0);
        String url = args.getString(ARG_URL);
        // An empty url loads nothing, and below it also hides the share icon.
        if (!TextUtils.isEmpty(url)) {
            String referer = args.getString(ARG_REFERER);
            // Stays null unless a Referer is given; then it is a new HashMap copied from getHeader
            // with Referer added, so the base headers are left as they were.
            Map<String, String> header = null;
            if (!TextUtils.isEmpty(referer)) {
                header = new HashMap<>(getHeader());
                header.put("Referer", referer);
            }
            mWebViewWrapper.loadUrl(url, header);
        }
        if (mOnTitleChangeListener != null) {
            String title = args.getString(ARG_TITLE);
            if (!TextUtils.isEmpty(title)) {
                // The argument title shows at once; later onTitle calls send the page's own title.
                mOnTitleChangeListener.titleResult(title, null);
            }
            mOnTitleChangeListener.showShareIcon(!TextUtils.isEmpty(url));
            // The close icon starts hidden; goBack reveals it once the page has gone back in its
            // history.
            mOnTitleChangeListener.showCloseIcon(false);
        }
        return root;
    }

    /** The page's bridge web view with its plugins (null before the view is made). */
    public WebViewWrapper getWebViewWrapper() {
        return mWebViewWrapper;
    }

    @Override
    public void addLifeCycleObserve(LifecycleObserver observer) {
        // The fragment's lifecycle, not the view's, so an observer stays until it is removed or
        // the fragment is destroyed.
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }

    @Override
    public void onDestroyView() {
        if (mWebViewWrapper != null) {
            // The wrapper goes with each view; the next onCreateView builds a new one.
            mWebViewWrapper.destroy();
        }
        super.onDestroyView();
    }

    public boolean goBack() {
        // Returns false when there is no page history, telling the caller nothing was done.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            if (mOnTitleChangeListener != null) {
                mOnTitleChangeListener.showCloseIcon(true);
            }
            return true;
        }
        return false;
    }

    public boolean goForward() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
            return true;
        }
        return false;
    }

    /** Back first closes a full-screen video the page shows; else the screen goes to its history (goBack). */
    public boolean onBackPressed() {
        // With no full-screen custom view it returns false without calling handleBackPressed.
        return mWebViewWrapper != null && mWebViewWrapper.getHasCustomView() && mWebViewWrapper.handleBackPressed();
    }

    public void launchShare() {
        // Nothing is shared before the web view holds a loaded url.
        if (mWebView == null || TextUtils.isEmpty(mWebView.getUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mWebView.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
        // The page title serves as both subject and chooser title; the text is the current url,
        // which after navigation may differ from the url first loaded.
        startActivity(Intent.createChooser(intent, mWebView.getTitle()));
    }
}
