package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page; tells its screen the page's title, and goes back and forward in the page's
 * history. Sharing hands the page's address and title to the system share sheet.
 */
public class WebFragment extends BaseFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_START_TIME = "navigation_start_time";
    private static final String ARG_TITLE = "title";

    private WebView mWebView;
    private OnTitleChangeListener mOnTitleChangeListener;

    /** What the hosting screen shows of the page: its title and which title-bar icons apply. */
    public interface OnTitleChangeListener {
        void titleResult(String title);

        void showTitleBar(boolean visible);

        void showShareIcon(boolean visible);

        void showCloseIcon(boolean visible);
    }

    public static WebFragment newInstance(String url, Long navigationStartTime, String title) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putLong(ARG_START_TIME, navigationStartTime == null ? 0L : navigationStartTime);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        mOnTitleChangeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnTitleChangeListener != null) {
                    mOnTitleChangeListener.titleResult(title);
                }
            }
        });
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        if (mOnTitleChangeListener != null) {
            String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
            if (!TextUtils.isEmpty(title)) {
                mOnTitleChangeListener.titleResult(title);
            }
            mOnTitleChangeListener.showShareIcon(!TextUtils.isEmpty(url));
            mOnTitleChangeListener.showCloseIcon(false);
        }
        return mWebView;
    }

    public boolean goBack() {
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

    /** The page keeps nothing of its own to close first, so back goes to its history (goBack). */
    public boolean onBackPressed() {
        return false;
    }

    public void launchShare() {
        if (mWebView == null || TextUtils.isEmpty(mWebView.getUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mWebView.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
        startActivity(Intent.createChooser(intent, mWebView.getTitle()));
    }
}
