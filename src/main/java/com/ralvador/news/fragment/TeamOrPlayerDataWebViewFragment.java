package com.ralvador.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvador.core.UserCenter;
import com.ralvador.news.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CustomWebViewClient;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;

import java.util.Map;

/**
 * 球队球员页面数据
 */
public class TeamOrPlayerDataWebViewFragment extends BaseFragment {
    public static final int REQUEST_CODE = 0x01;

    private String url;
    private EmptyView mEmptyView;
    private WebView mWebContent;
    private View containerView;
    /**
     * Set by onReceivedError and cleared only after a retry load is issued; while true,
     * onPageFinished leaves the empty view showing, so the failed load's finish event does not
     * hide the error.
     */
    private boolean receiverError;
    /**
     * Activity saved in onAttach and cleared in onDestroy; the retry path checks it for null
     * before reading the lang string.
     */
    private Context context;

    private final String tag = "TeamOrPlayerDataWebViewFragment";
    /**
     * Created on the thread that builds the fragment; loads are posted through it so they run
     * later on that looper instead of inline in lifecycle or WebViewClient callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Besides url and msg_refer, stores fixed defaults under other keys; only url and msg_refer
     * are read back in this class.
     */
    public static TeamOrPlayerDataWebViewFragment newInstance(String url, String msgRefer) {
        TeamOrPlayerDataWebViewFragment fragment = new TeamOrPlayerDataWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("collapsingHeight", 0);
        bundle.putBoolean("need_loading", false);
        bundle.putString("msg_refer", msgRefer);
        bundle.putBoolean("fragment_arguments_match_fix",false);
        bundle.putInt("fragment_arguments_match_padding",0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.base_list_data_webview_layout, null);
        // Paired with removeListener in onDestroy, so only a login while the fragment exists
        // triggers the reload.
        UserCenter.getInstance().addListener(onLoginStatusChangeListener);
        return containerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the load is posted so mWebContent exists; it relies on getView(), which
        // is available only after onCreateView has returned.
        setupViews();
        if (getArguments() != null) {
            if (getArguments().containsKey("url")) {
                url = getArguments().getString("url");
                mScheme = getArguments().getString("msg_refer");
            }
        }
        // An empty or missing url shows the no-data empty view instead of loading anything.
        if (!TextUtils.isEmpty(url))
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted task may run after the fragment is detached or before a WebView
                    // was built, so it returns without loading in those cases.
                    if (getActivity() == null || isDetached() || mWebContent == null) {
                        return;
                    }
                    Map<String, String> header = getHeader();
                    header.put("Origin", ApiConfig.Endpoints.baseUrl);
                    header.put("lang", getString(R.string.lang));
                    mWebContent.loadUrl(url+mScheme, header);
                }
            });
        else
            mEmptyView.onEmpty(getResources().getString(R.string.no_data));
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        View view = getView();
        if (view != null) {
            mEmptyView = (EmptyView) getView().findViewById(R.id.view_list_empty_layout);
            // The WebView is inflated on its own and added into the webview_layout container
            // rather than coming from the fragment layout.
            mWebContent = (WebView)LayoutInflater.from(getActivity()).inflate(R.layout.view_webview2, null);
            ((ViewGroup)view.findViewById(R.id.webview_layout)).addView(mWebContent);
            Logger.d("TAG", "wl>>>>>>enterTextSelection");
            WebSettings settings = mWebContent.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);

            settings.setDefaultTextEncodingName("UTF-8");

            // Wraps the default agent with app tags, e.g. version 3.2 gives "news/3.2 <default>
            // NewsApp/3.2 NetType/<type>"; the network type is read once here.
            settings.setUserAgentString("news/" + ApiConfig.AppState.version + " " + settings.getUserAgentString() + " NewsApp/" + ApiConfig.AppState.version + " NetType/" + NetworkUtils.getNetworkType(getActivity()));

            // Enable mixed content on API >= 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Lets an HTTPS page load HTTP subresources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            mWebContent.setWebViewClient(new CustomWebViewClient(getActivity(), null, 1) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean isConsumed = false;
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("ralvador:///")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null || isDetached() || mWebContent == null) {
                                        return;
                                    }
                                    Map<String, String> headers = getHeader();
                                    headers.put("Origin", ApiConfig.Endpoints.baseUrl);
                                    headers.put("lang", getString(R.string.lang));
                                    // Loads the tapped URL as-is, without mScheme appended, unlike
                                    // the base loads.
                                    view.loadUrl(url, headers);
                                }
                            });
                            isConsumed = true;
                        } else {
                            isConsumed = super.shouldOverrideUrlLoading(view, url);
                        }
                    } else {
                        isConsumed = super.shouldOverrideUrlLoading(view, url);
                    }
                    return isConsumed;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Hides the empty view only when no error was reported for the load.
                    if (!receiverError) {
                        if (mEmptyView.getVisibility() == View.VISIBLE) {
                            mEmptyView.show(false);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    receiverError = true;
                    // Only connect, timeout and host-lookup errors show the no-network retry view;
                    // other codes just set the flag.
                    if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                        if (isAdded())
                            AppUtils.showError(getActivity(), getString(R.string.network_not_good), new EmptyViewErrorManager(mEmptyView) {
                                @Override
                                public void onRefresh() {
                                    // This url is the fragment field, not failingUrl, so a retry
                                    // after a failed tapped link returns to the start page plus
                                    // mScheme.
                                    if (!TextUtils.isEmpty(url)) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, String> headers = getHeader();
                                                headers.put("Origin", ApiConfig.Endpoints.baseUrl);
                                                if (context != null) {
                                                    // Reads lang through the saved context and skips the
                                                    // header once onDestroy has cleared it.
                                                    headers.put("lang", context.getString(R.string.lang));
                                                }
                                                mWebContent.loadUrl(url+mScheme, headers);
                                                // Cleared after the load is issued so the next
                                                // onPageFinished can hide the retry view.
                                                receiverError = false;
                                            }
                                        });
                                    }
                                }
                            }, R.drawable.no_network);
                    }
                }
            });
        }
    }

    private UserCenter.OnLoginStatusChangeListener onLoginStatusChangeListener = new UserCenter.OnLoginStatusChangeListener() {
        @Override
        public void onLogin(UserEntity entity) {
            // Rebuilds headers from getHeader and reloads the start page with mScheme; lang here
            // comes from Lang instead of the fragment.
            Map<String, String> headers = getHeader();
            headers.put("Origin", ApiConfig.Endpoints.baseUrl);
            headers.put("lang", Lang.getString(R.string.lang));
            mWebContent.loadUrl(url+mScheme, headers);
        }

        // Logout leaves the current page as loaded.
        @Override
        public void onLogout(UserEntity entity) {

        }
    };

    @Override
    public void onDestroy() {
        // Unregisters first so the login listener stops reloading once the fragment is being
        // destroyed.
        UserCenter.getInstance().removeListener(onLoginStatusChangeListener);
        context = null;
        super.onDestroy();
    }
}
