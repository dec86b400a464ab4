/*
 * Hosts a web page inside a fragment and links the page's events to the host UI, statistics and
 * JavaScript. newInstance stores the URL and a navigation start time in the arguments, and
 * onCreate reads them and builds the stat and scheme helpers. onCreate also registers with
 * UserCenter and EventBus, and onDestroy unregisters both. onCreateView then calls initView, which
 * builds the web view manager with its callbacks, exposes mJsCallback to scripts as "Android" and
 * loads mUrl. Those callbacks send title, fullscreen, close-icon and share-icon changes to an
 * optional OnTitleChangeListener, so onCreate must run before initView.
 */
package com.ralvador.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.json.JSONObject;
import com.ralvador.a.l;
import com.ralvador.core.UserCenter;
import com.ralvador.core.social.callback.b;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.DownloadActivity;
import com.ralvador.news.IRequestTag;
import com.ralvador.news.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.util.y;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.web.IWebPage;
import com.ralvador.news.web.a.d;
import com.ralvador.news.web.a.g;
import com.ralvador.news.web.a_2;
import com.ralvador.news.web.c;
import com.ralvador.news.web.callback.RedirectCallback;
import com.ralvador.news.web.callback.TitleReceiveCallback;
import com.ralvador.news.web.callback.VideoFullScreenCallback;
import com.ralvador.news.web.callback.WebPageCallback;
import com.alvoro.core.Lang;
import com.alvoro.core.i;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import de.greenrobot.event.EventBus;

public class Web2Fragment extends BaseFragment implements UserCenter.OnLoginStatusChangeListener, IWebPage {
    /**
     * Built in initView and null before it, which is why onResume and onDestroy check it.
     */
    private a_2 mJsCallback;
    private BaseDqdActivity mActivity;
    /**
     * Optional, and every use is null-checked, so UI updates are simply dropped while no listener
     * is set.
     */
    private OnTitleChangeListener mOnTitleChangeListener;
    private c mWebViewManager;
    private d mSchemeManager;
    private g mStatManager;
    private String mUrl;
    /**
     * Set to true in onCreate; onViewCreated calls mWebViewManager.b(false) only when it is false.
     */
    private boolean isNestedScrollingEnabled;
    private EmptyView mEmptyView;

    /**
     * Read from the arguments, where it is 0 when the one-argument newInstance was used, and sent
     * back to the page by jsGetNavigationInfo.
     */
    private long navigationStartTime;
    /**
     * Set by onReceivedError and cleared by reload(); while it is true, onPageFinished leaves the
     * empty view alone.
     */
    private boolean receiverError;

    public static Web2Fragment newInstance(String url) {
        return newInstance(url, 0);
    }

    /**
     * onCreate reads getArguments() without a null check, so the fragment must be created through
     * one of these factories.
     */
    public static Web2Fragment newInstance(String url, long navigationStartTime) {
        Web2Fragment web2Fragment = new Web2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("navigation_start_time", navigationStartTime);
        web2Fragment.setArguments(bundle);
        return web2Fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_container, null);
        // Runs after onCreate, so mStatManager and mSchemeManager already exist when the callbacks
        // below use them.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isNestedScrollingEnabled) {
            mWebViewManager.b(false);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    public void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // The casts require the host activity to implement IRequestTag and the inflated root to be
        // a FrameLayout; otherwise a ClassCastException is thrown.
        mWebViewManager = c.a(getActivity(), (IRequestTag) getActivity(), (FrameLayout) view
                , new RedirectCallback() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The outcome is exactly mSchemeManager.a(view, url), and that helper was
                        // built in onCreate with getScheme().
                        if (mSchemeManager.a(view, url)) {
                            return true;
                        }
                        return false;
                    }

                }, new TitleReceiveCallback() {
                    @Override
                    public void onTitleReceived(String title) {
                        if (mOnTitleChangeListener != null) {
                            mOnTitleChangeListener.titleResult(title);
                        }
                    }
                }, new VideoFullScreenCallback() {
                    @Override
                    public void onFullScreenStateChanged(boolean isFullScreen) {
                        if (mOnTitleChangeListener != null) {
                            // The title bar is shown only outside fullscreen: isFullScreen true
                            // leads to showTitleBar(false).
                            mOnTitleChangeListener.showTitleBar(!isFullScreen);
                        }
                    }
                }, new WebPageCallback() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (mOnTitleChangeListener != null) {
                            // The close icon appears only when the WebView has back history.
                            mOnTitleChangeListener.showCloseIcon(view.canGoBack());
                        }
                        mStatManager.c();
                        // The empty view is hidden only when no error was recorded and it is
                        // currently visible; after an error it keeps whatever state it had.
                        if (receiverError || mEmptyView.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        mEmptyView.show(false);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // The isAdded check means errors arriving after the fragment is removed
                        // touch neither the stats nor receiverError.
                        if (isAdded()) {
                            mStatManager.b();
                            receiverError = true;
                        }
                    }

                }, new com.ralvador.news.web.callback.a_2() {
                    @Override
                    public void onJsMainTeamChanged() {
                        i.a(TAG, "onJsMainTeamChanged");
                        EventBus.getDefault().post(new l(true));
                    }

                    @Override
                    public void onShareUrl(H5ShareModel H5ShareModel) {
                        if (mOnTitleChangeListener != null) {
                            mOnTitleChangeListener.showShareIcon(H5ShareModel.isIs_showBtn());
                        }
                        // When isSetDef is true, null is passed in place of the model; when
                        // isIs_immediately is true, c() runs at once, which is the same call
                        // launchShare makes.
                        mJsCallback.a(H5ShareModel.isSetDef() ? null : H5ShareModel);
                        if (H5ShareModel.isIs_immediately()) {
                            mJsCallback.c();
                        }
                    }

                    @Override
                    public void onDownLoad(String url, String title, String introducePicture,
                                           String iconPicture, String fileSize, String downloads) {
                        // The URL fills both the description and the download URL, and the item is
                        // flagged as an ad before it goes to DownloadActivity under
                        // "download_model".
                        DownloadModel downloadModel = new DownloadModel();
                        downloadModel.setTitle(title);
                        downloadModel.setDesc(url);
                        downloadModel.setUrl(url);
                        downloadModel.setIs_ad(true);
                        downloadModel.setIntroduce_picture(introducePicture);
                        downloadModel.setIcon_picture(iconPicture);
                        downloadModel.setFile_size(fileSize);
                        downloadModel.setDownloads(downloads);

                        Intent intent = new Intent(getContext(), DownloadActivity.class);
                        intent.putExtra("download_model", downloadModel);
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void jsGetNavigationInfo(CallBackFunction callBackFunction) {
                        // Does nothing once detached or when the page supplied no callback;
                        // otherwise it replies with JSON holding navigation_start_time and
                        // network_type.
                        if (isDetached() || callBackFunction == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("navigation_start_time", navigationStartTime);
                        jsonObject.put("network_type", y.h(getContext()));
                        callBackFunction.onCallBack(jsonObject.toString());
                    }
                });
        // Created after the manager because it takes the manager as an argument, and registered as
        // "Android" before loadUrl so that the first page loaded can already reach it.
        mJsCallback = new a_2((BaseDqdActivity) getActivity(), this, mWebViewManager);
        mWebViewManager.k().addJavascriptInterface(mJsCallback, "Android");
        loadUrl();

        // newInstance never stores "newsId", so this reads 0 unless the arguments were given that
        // key some other way.
        com.ralvador.news.web.d.a(Lang.getLong(getArguments(), "newsId", 0));
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNestedScrollingEnabled = true;
        // The host must be a BaseDqdActivity; the same reference later starts DownloadActivity.
        mActivity = (BaseDqdActivity) getActivity();
        mStatManager = new g(mActivity);
        mStatManager.a();
        mSchemeManager = new d(mActivity, getScheme());
        // Both registrations are undone in onDestroy; the EventBus one delivers events to
        // onEventMainThread.
        UserCenter.a().a(this);
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        mUrl = bundle.getString("url");
        navigationStartTime = bundle.getLong("navigation_start_time", 0);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadUrl() {
        // mWebViewManager is null before initView, so an earlier call loads nothing.
        if (mWebViewManager != null) {
            mWebViewManager.a(mUrl, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStatManager != null) {
            mStatManager.e();
        }
        if (mWebViewManager != null) {
            mWebViewManager.b();
        }
        if (mJsCallback != null) {
            mJsCallback.a();
        }
    }

    public void reload() {
        receiverError = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, stop and resume reach the manager and the stat helper from the matching lifecycle
        // callbacks.
        mWebViewManager.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener and EventBus registrations made in onCreate.
        UserCenter.a().b(this);
        EventBus.getDefault().unregister(this);
        if (mSchemeManager != null) {
            mStatManager.f();
        }
        if (b.a().a(getActivity())) {
            b.a().e();
        }
        if (mWebViewManager != null) {
            mWebViewManager.d();
        }
        if (mJsCallback != null) {
            mJsCallback.b();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStatManager.d();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on only after the manager exists.
        if (mWebViewManager != null) {
            mWebViewManager.a(requestCode, resultCode, data);
        }
    }

    public void showTitleBarShareIcon(boolean isShowShareIcon) {
        if (mOnTitleChangeListener != null) {
            mOnTitleChangeListener.showShareIcon(isShowShareIcon);
        }
    }

    /**
     * Only stores the URL and reports it to mStatManager; the page changes only when loadUrl is
     * called afterwards.
     */
    public void setUrl(String url) {
        mUrl = url;
        mStatManager.a(url);
    }

    public void launchShare() {
        mJsCallback.c();
    }

    public void onFinish() {
        if (mWebViewManager != null) {
            mWebViewManager.e();
        }
    }

    public boolean goBack() {
        // Back is consumed when either g() or i() holds; h() then runs and true tells the caller
        // not to handle back itself.
        if (mWebViewManager != null && (mWebViewManager.g() || mWebViewManager.i())) {
            mWebViewManager.h();
            return true;
        }
        return false;
    }

    public boolean goForward() {
        // Same pattern for forward: p() decides, q() acts, and false means nothing happened.
        if (mWebViewManager != null && mWebViewManager.p()) {
            mWebViewManager.q();
            return true;
        }
        return false;
    }

    /**
     * EventBus calls this on the main thread for every posted event of this parameter type.
     */
    public void onEventMainThread(com.ralvador.a.i eventResetBalance) {
        resetBalance();
    }

    private void resetBalance() {
        WebView webView = mWebViewManager.k();
        if (webView != null) {
            // Posts to the WebView so the page's resetBalance() JavaScript function runs on the
            // WebView's thread; k() is fetched again when the runnable runs.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewManager.k().loadUrl("javascript: resetBalance()");
                }
            });
        }
    }


    public boolean onBackPressed() {
        // False when there is no manager yet, so the host handles back itself.
        return mWebViewManager != null && mWebViewManager.n();
    }

    /**
     * Implemented by the host to reflect page state in its title bar; each method receives the
     * value the matching web callback computed.
     */
    public interface OnTitleChangeListener {
        void titleResult(String title);

        void showTitleBar(boolean isShow);

        void showShareIcon(boolean isShow);

        void showCloseIcon(boolean isShow);
    }

    @Override
    public void onLogin(UserEntity userEntity) {
        // Login and logout both call o() with no null check, so they need initView to have run
        // before the login status changes.
        mWebViewManager.o();
    }

    @Override
    public void onLogout(UserEntity userEntity) {
        mWebViewManager.o();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        // Can be set at any time; events that arrive before it is set are not replayed.
        mOnTitleChangeListener = listener;
    }

}
