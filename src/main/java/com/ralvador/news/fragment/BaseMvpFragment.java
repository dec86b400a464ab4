/*
 * Base fragment that links the MVP fragment lifecycle to request cancellation, page-stack tracking
 * and request headers for statistics. When the view is created it reads the list of earlier pages
 * from the "multi_refer" argument, or from a StatPage host activity if that list is empty. When it
 * starts another activity it passes that list on, with its own page name added. getHeader turns
 * the same state (refer, last front page, page name, entry pose) into headers for outgoing
 * requests. Requests go through HttpClient2 under mRequestTag, and onDestroy cancels everything
 * still queued under that tag.
 */
package com.ralvador.news.fragment;

import android.app.Activity;
import androidx.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.mvpframework.view.MvpView;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.fragment.AbstractMvpFragment;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.StatPage;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpFragment<V, P> implements StatPage {

    public NBSTraceUnit _nbs_trace;

    /**
     * Runtime simple class name of the concrete subclass, used as the log tag for every lifecycle
     * message.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Entry pose of the page; filled in onCreate or setPose, or lazily by getPose, so it is never
     * null once read through getPose.
     */
    private PageEntryPoseModel mPose;

    /**
     * Tag attached to requests added through addRequest(Request); set in onCreate from
     * initRequestTag and used by onDestroy to cancel them.
     */
    protected String mRequestTag;

    /**
     * Static, so one Handler is shared by every instance of every subclass; it is created on the
     * first onAttach.
     */
    protected static Handler mMainHandler;

    protected String mTabId;

    public String mPreRefer2;
    // 该字段的来源为在前端的跳转中可以索引得到
    public String mPreRefer;
    public String mScheme;

    /**
     * True from onCreateView until the first onShow, or until onDestroyView; this lets onFirstShow
     * run at most once per created view.
     */
    private boolean isFirstShow = false;

    private String mBusinessId = "";

    /**
     * Names of the pages opened before this one, oldest first; the last entry is the direct
     * previous page.
     */
    private ArrayList<String> mFrontPages;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info(TAG, "onAttach");
        // onAttach runs on the main thread, so the no-argument Handler binds to the main looper.
        if (mMainHandler == null) {
            mMainHandler = new Handler();
        }

    }

    /**
     * Lazily falls back to an "auto" pose, for callers that run before onCreate or after
     * setPose(null, ...).
     */
    public PageEntryPoseModel getPose() {
        if (mPose != null) {
            return mPose;
        }
        mPose = PageEntryPoseModel.ofAction("auto");
        return mPose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // initRequestTag can be overridden; by default it returns the fully qualified class name,
        // so all instances of one subclass share a tag.
        mRequestTag = initRequestTag();
        // The launcher may pass a pose under "pose"; without one the page counts as opened
        // automatically.
        mPose = (PageEntryPoseModel) CoreUtils.getArg(getArguments(), "pose");
        if (mPose == null) mPose = PageEntryPoseModel.ofAction("auto");

        if (getArguments() != null) {
            mPreRefer = getArguments().getString("msg_refer");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.BaseMvpFragment", container);
        FragmentActivity activity = getActivity();
        // The launching page's startActivity puts this list into the extras; the fragment reads it
        // here from its arguments.
        ArrayList<String> pages = (ArrayList<String>) CoreUtils.getArg(getArguments(), "multi_refer");
        if (CoreUtils.isEmpty(pages) && activity instanceof StatPage) {
            pages = ((StatPage) activity).getFrontPages();
        }
        this.setFrontPages(pages);
        // Set again on each view creation, so a view rebuilt after onDestroyView gets its own
        // onFirstShow.
        isFirstShow = true;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.BaseMvpFragment");
        return view;
    }

    /**
     * A non-empty referInfo replaces the whole front-page list with that single entry; an empty
     * one leaves the list unchanged.
     */
    public void setPose(PageEntryPoseModel pose, String referInfo) {
        mPose = pose;
        if (!TextUtils.isEmpty(referInfo)) {
            // 如果有referInfo，则认为这就是栈上的前一页
            ArrayList<String> refers = new ArrayList<>();
            refers.add(referInfo);
            this.setFrontPages(refers);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // This runs after onCreateView. A StatPage activity supplies its list only when no front
        // pages are set yet.
        if (CoreUtils.isEmpty(mFrontPages) && activity instanceof StatPage) {
            this.setFrontPages(((StatPage) activity).getFrontPages());
        }
        Logger.info(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.BaseMvpFragment");
        super.onStart();
        Logger.info(TAG, "onStart");
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.BaseMvpFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.news.fragment.BaseMvpFragment");
        super.onResume();
        Logger.info(TAG, "onResume");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.fragment.BaseMvpFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        isFirstShow = false;
        super.onDestroyView();
        Logger.info(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // Cancels only requests queued under mRequestTag; requests added with a different tag
        // through addRequest(Request, String) stay queued.
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpClient2.getInstance().cancel(mRequestTag);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(TAG, "onDetach");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存状态
        Logger.info(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.info(TAG, "onViewStateRestored");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(TAG, "onHiddenChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(TAG, "onLowMemory");
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        Logger.info(TAG, "onInflate");
    }

    // first show
    public void onShow() {
        if (isFirstShow) {
            onFirstShow();
        }
        isFirstShow = false;
    }

    public void onFirstShow() {
    }

    public void handleMessage(Message message) {
    }

    @Override
    public void addRequest(Request request) {
        HttpClient2.getInstance().add(request, mRequestTag);
    }

    public void addRequest(Request request, String tag) {
        HttpClient2.getInstance().add(request, tag);
    }

    public void cancelRequests() {
        cancelRequests(mRequestTag);
    }

    public void cancelRequests(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            HttpClient2.getInstance().cancel(tag);
        }
    }

    public String initRequestTag() {
        return getRequestTag();
    }

    @Override
    public String getRequestTag() {
        return this.getClass().getName();
    }

    /**
     * Appends the current time in milliseconds to the class name; two calls within the same
     * millisecond return the same tag.
     */
    public String getUniqueRequestTag() {
        return this.getClass().getName() + System.currentTimeMillis();
    }

    @Override
    public String getScheme() {
        return null;

    }

    public String getScheme(String name, String text) {
        return SchemeUtils.buildScheme(name, text);
    }

    @Override
    public String getPreRefer() {
        return mPreRefer;
    }

    public void setPreRefer(String pre) {
        mPreRefer = pre;
    }


    @Override
    public Map<String, String> getHeader() {
        // The map from commonHeaders is changed in place. The Referer value is null when no
        // "msg_refer" argument or setPreRefer supplied one.
        Map<String, String> headers = AppUtils.commonHeaders(AppContextHolder.getContext());
        headers.put("Referer", getPreRefer());
        headers.put("dqd_referer", getMultiReferer());
        headers.put("page", getPageSpecificName());
        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.putInto(pose, headers);
        Logger.debug("stat-pose", "Open page by pose：" + AppUtils.poseToString(pose));
        return headers;
    }

    public void setBusinessId(String businessId) {
        this.mBusinessId = businessId;
    }

    @Override
    public String getPageSpecificName() {
        // For example, generic name "/home" with business id "42" gives "/home/42"; with an empty
        // id it gives just "/home".
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : (getPageGenericName() + "/" + mBusinessId);
    }

    @Override
    public String getPageGenericName() {
        return "";
    }

    public void setFrontPages(ArrayList<String> pages) {
        mFrontPages = pages;
    }

    @Override
    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }

    @Override
    public String getFrontPage() {
        // Returns the last entry of the front-page list, or "" when the list is null or empty or
        // that entry is null.
        return CoreUtils.stringOrDefault(CoreUtils.lastElement(mFrontPages), "");
    }

    /**
     * Gives the direct previous page for the dqd_referer header, or "" when none is known.
     */
    public final String getMultiReferer() {
        ArrayList<String> pages = getFrontPages();
        String page = getFrontPage();
        if (TextUtils.isEmpty(page)) {
            return "";
        }
        return page;
    }

    public StatPage getMyself() {
        return this;
    }

    /**
     * The list sent to the next page is this page's list plus its own specific name. For example,
     * ["/a"] on a page named "/home" becomes ["/a", "/home"], which the next page reads in
     * onCreateView.
     */
    @Override
    public void startActivity(Intent intent) {
        ArrayList<String> pages = getFrontPages();
        // 复制一份，避免修改本页的栈信息
        pages = pages == null ? new ArrayList<String>() : new ArrayList<>(pages);
        pages.add(getPageSpecificName());
        intent.putExtra("multi_refer", pages);
        // A "msg_refer" the caller already set is kept; only a missing one is filled from
        // getScheme.
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ArrayList<String> pages = getFrontPages();
        // 复制一份，避免修改本页的栈信息
        pages = pages == null ? new ArrayList<String>() : new ArrayList<>(pages);
        pages.add(getPageSpecificName());
        intent.putExtra("multi_refer", pages);
        // Unlike startActivity, this overwrites any "msg_refer" the caller already set.
        intent.putExtra("msg_refer", getScheme());
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }

}
