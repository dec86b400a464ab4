/*
 * Base screen that adds swipe-to-go-back, request tagging and page-referrer tracking on top of
 * FragmentActivity. onCreate fixes a per-instance request tag, reads the referrer chain, entry
 * pose and raw route URL from the launching Intent, and builds a FlingLeftHelper that
 * dispatchTouchEvent feeds before normal dispatch. Requests added through addRequest(Request)
 * carry that tag plus common parameters, and finish cancels them by the same tag before playing
 * the slide-out animation. startActivity and startActivityForResult pass the chain on with this
 * page's specific name appended, so each new screen receives the list of pages that led to it.
 */
package com.ralvador.news;

import android.app.Activity;
import androidx.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.ralvador.core.FlingLeftHelper;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.github.mzule.activityrouter.router.Routers;
import com.ss.ttvideoengine.TTVideoEngine;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseAnimActivity extends FragmentActivity implements StatPage {
    /**
     * Simple name of the runtime subclass, not of this base, so each screen logs under its own
     * name.
     */
    public String TAG = getClass().getSimpleName();

    /** The screen's log tag, as the Kotlin subclasses read it. */
    public String getTAG() {
        return TAG;
    }
    /**
     * When true, finish replaces the exit transition with the slide-right-out animation.
     */
    protected boolean mWithAnim = true;
    /**
     * True while a swipe-back gesture owns the touch stream; dispatchTouchEvent then skips the
     * fling helper.
     */
    protected boolean mInterceptBySwipeBack = false;
    protected boolean mSlideOutEnable = true;
    /**
     * Null until onCreate runs; cancelRequest does nothing while it is still unset.
     */
    public String mRequestTag;
    /** This screen as a Context, for the subclasses' requests, toasts and dialogs. */
    protected Context context = this;
    private FlingLeftHelper mFlingLeftHelper;
    /**
     * The left trigger finishes the screen unless the subclass hook onLeftTrigger returns true to
     * claim it; the right trigger's return value is ignored.
     */
    private FlingLeftHelper.FlingListener mFlingLeftListener = new FlingLeftHelper.FlingListener() {
        @Override
        public void onLeftTrigger() {
            if (!BaseAnimActivity.this.onLeftTrigger()) {
                finish();
            }
        }

        @Override
        public void onRightTrigger() {
            BaseAnimActivity.this.onRightTrigger();
        }
    };
    /**
     * Appended to the generic page name by getPageSpecificName; while empty, no id is added.
     */
    private String mBusinessId = "";//例如文章id,以下逻辑全部考虑Activity是否有文章ID或者比赛ID，足球id这种业务相关id

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so the stored orientation is already cleared when the
        // platform creates the screen; only on API 26 and only for translucent or floating
        // windows.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        // The tag is fixed once here and shared by every request added through
        // addRequest(Request), so finish can cancel them together.
        mRequestTag = initRequestTag();

        // multi_refer is the list of page names that the previous screen's startActivity wrote.
        if (getIntent().hasExtra("multi_refer")) {
            setFrontPages(getIntent().getStringArrayListExtra("multi_refer"));
        }

        Logger.d("devuser", "Activity onCreate " +getClass().getName());
        // The helper exists only when isFlingEnable returns true at creation; otherwise
        // setLeftEnable and setRightEnable do nothing.
        if (isFlingEnable()) {
            mFlingLeftHelper = new FlingLeftHelper(this, isFlingLeftEnable(), isFlingRightEnable());
            mFlingLeftHelper.setListener(mFlingLeftListener);
        }

        // A missing pose extra falls back to the auto action here, so getPose's click fallback is
        // reached only before onCreate.
        mPose = (PageEntryPoseModel) CoreUtils.getExtra(getIntent(), "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("auto");
        }
        // msg_refer is the previous screen's scheme and is later sent as the Referer header.
        mPreRefer = getIntent().getStringExtra("msg_refer");
        mScheme = getIntent().getStringExtra(Routers.KEY_RAW_URL);

    }

    public String mPreRefer;

    /**
     * Reads the hidden Window styleable array and calls ActivityInfo.isTranslucentOrFloating by
     * reflection; any failure is printed and yields false, which turns the API 26 handling off.
     */
    protected boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            int [] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean)m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is released even when the reflective call
                // throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    /**
     * Sets the orientation stored in Activity's private mActivityInfo field to unspecified;
     * returns true only when that write succeeded.
     */
    protected boolean fixOrientation() {
        boolean result = false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops orientation requests under the same API 26 translucent condition as onCreate, so
        // later calls cannot set a fixed orientation again.
        if (!(Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating())) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("devuser", "Activity onResume " +getClass().getName());
        // The analytics agent and the video engine are told of each resume here and each pause in
        // onPause.
        MobclickAgent.onResume(this);
        TTVideoEngine.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TTVideoEngine.onPause();
        Logger.d("devuser", "Activity onPause " +getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("devuser", "Activity onStop " +getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("devuser", "Activity onDestroy " + getClass().getName());
    }

    protected void setWithAnim(boolean withAnim) {
        mWithAnim = withAnim;
    }

    @Override
    public void finish() {
        // Cancels every request registered under mRequestTag before the screen goes away.
        cancelRequest();
        super.finish();
        if (mWithAnim) {
            // Enter animation 0 means none; only the closing screen slides out to the right.
            overridePendingTransition(0, R.anim.slide_right_out);
        }
    }

    /**
     * 滑动返回
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The fling helper sees the event first and consumes it when it returns true; it is
            // bypassed during a swipe-back gesture or when slide-out is disabled.
            if (!mInterceptBySwipeBack && mSlideOutEnable && mFlingLeftHelper != null && mFlingLeftHelper.onTouchEvent(ev)) {
                return true;
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception during dispatch is printed and the event is still reported as consumed.
        return true;
    }

    protected void setSlideOutEnable(boolean slideOutEnable) {
        mSlideOutEnable = slideOutEnable;
    }

    public boolean isInterceptBySwipeBack() {
        return mInterceptBySwipeBack;
    }

    public void setInterceptBySwipBack(boolean interceptBySwipBack) {
        mInterceptBySwipeBack = interceptBySwipBack;
    }

    public void cancelRequest() {
        // Both request clients are cancelled by the same tag; skipped while the tag has not been
        // set.
        if (!TextUtils.isEmpty(mRequestTag)) {
            RequestFactory.INSTANCE.cancel(mRequestTag);
            HttpClient2.getInstance().cancel(mRequestTag);
        }
    }

    @Override
    public void addRequest(Request pRequest) {
        Map<String, String> params = new HashMap<>();
        if (pRequest != null) {
            if (pRequest.getParams() != null) {
                params.putAll(pRequest.getParams());
            }
            params.putAll(AppUtils.getCommonParams(this));
            pRequest.setParams(params);
            HttpClient2.getInstance().add(pRequest, mRequestTag);
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Uses the caller's tag and adds no common params, so these requests are cancelled by
     * cancelRequests(tag), and by cancelRequest only when the tag equals mRequestTag.
     */
    public void addRequest(Request pRequest, String pTag) {
        HttpClient2.getInstance().add(pRequest, pTag);
    }

    public void cancelRequests(String tag) {
        HttpClient2.getInstance().cancel(tag);
    }

    /**
     * Hooks for the fling helper; returning true from onLeftTrigger keeps the screen open.
     */
    public boolean onRightTrigger() {
        return false;
    }

    public boolean onLeftTrigger() {
        return false;
    }

    /**
     * Read once in onCreate when the helper is built.
     */
    public boolean isFlingLeftEnable() {
        return true;
    }

    public boolean isFlingRightEnable() {
        return false;
    }

    public boolean isFlingEnable() {
        return true;
    }

    public void setRightEnable(boolean enable) {
        if (mFlingLeftHelper != null) {
            mFlingLeftHelper.setRightEnabled(enable);
        }
    }

    public void setLeftEnable(boolean enable) {
        if (mFlingLeftHelper != null) {
            mFlingLeftHelper.setLeftEnabled(enable);
        }
    }

    @Override
    public String getPreRefer() {
        return mPreRefer;
    }

    @Override
    public void addLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }

    public String mScheme;

    /**
     * 一般通过由路由解析产生对象时传入scheme
     */
    @Override
    public String getScheme() {
        return mScheme;
    }

    /**
     * 当scheme不存在时,通过此函数获取scheme,规则是当前页面的scheme
     */
    public String getScheme(String paths, String query) {
        // Falls back to a scheme built from the given path and query when no raw route URL came
        // with the Intent.
        return mScheme != null ? mScheme : SchemeUtils.getDefaultScheme(paths,query);
    }

    /**
     * Called once from onCreate; a subclass may override it to supply a different tag.
     */
    public String initRequestTag(){
        return getRequestTag();
    }
    
    @Override
    public String getRequestTag(){
        // Class name plus current milliseconds, e.g. com.ralvador.news.BaseCommentActivity123456;
        // each call yields a new value, so two instances of one screen usually get different tags.
        return getClass().getName()+System.currentTimeMillis();
    }
    
    @Override
    public Map<String, String> getHeader() {
        // Starts from the common params and adds the referer, the tail of the referrer chain, the
        // specific page name and the pose fields.
        Map<String, String> extraParams = AppUtils.getCommonParams(this);
        extraParams.put("Referer", getPreRefer());
        // dqd_referer carries only the last page of the chain, from getMultiReferer.
        extraParams.put("dqd_referer", getMultiReferer());
        extraParams.put("page", getPageSpecificName());
        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.putInto(pose, extraParams);
        Logger.i("stat-pose", "Open page by pose：" + AppUtils.describePose(pose));
        return extraParams;
    }

    public String getMultiReferer() {
        ArrayList<String> frontPage = getFrontPages();
        String page = getFrontPage();
        // Yields the last front page, or an empty string when the chain is null or empty.
        return TextUtils.isEmpty(page) ? "" : page;
    }

    private PageEntryPoseModel mPose;

    public PageEntryPoseModel getPose() {
        // Only reached before onCreate, since onCreate always sets a pose.
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("click");
        }
        return mPose;
    }

    public void setBusinessId(String id) {
        mBusinessId = id;
    }

    /**
     * 页面特定名字
     * 页面通用名字特殊化,例如getPageGenericName()返回/article,/special对应例子有/article/id /special/id
     * @return String
     */
    @Override
    public String getPageSpecificName() {

        // Example: generic name /comment with business id 42 gives /comment/42.
        if (TextUtils.isEmpty(mBusinessId)) {
            return getPageGenericName();
        } else {
            return getPageGenericName() + "/" + mBusinessId;//例子 /news/article/2343647777
        }
    }

    /**
     * 页面通用名字
     * 例如/mall/goods,/myclub/feed
     */
    @Override
    public String getPageGenericName() {
        return "";
    }


    /**
     * 设置入口页面,显示referer
     */
    public void setFrontPages(ArrayList<String> pages) {
        // Keeps the list itself, and startActivity and startActivityForResult append to a copy of
        // it.
        mFrontPages = pages;

        Logger.i("stat", "-----referer for " + getClass().getSimpleName() + "------");
        if (CoreUtils.isNotEmpty(pages)) {
            for (String page : pages) {
                Logger.i("stat", page);
            }
        } else {
            Logger.i("stat", "no referer");
        }
    }

    private ArrayList<String> mFrontPages;

    @Override
    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }

    @Override
    public String getFrontPage() {
        // Last entry of the chain, or an empty string when there is none.
        return CoreUtils.orDefault(CoreUtils.lastElement(mFrontPages), "");
    }

    public StatPage getMyself() {
        return this;
    }

    @Override
    public void startActivity(Intent intent) {
        Logger.i(TAG, "class is " + getClass());

        // Copies the chain so this screen's list stays unchanged, then appends this page; e.g.
        // chain [/home] on page /news/article/7 sends [/home, /news/article/7].
        ArrayList<String> pages = getFrontPages() != null ? new ArrayList<>(getFrontPages()) : null;
        if (pages == null) {
            pages = new ArrayList<>();
        }
        pages.add(getPageSpecificName());
        intent.putExtra("multi_refer", pages);
        // A msg_refer already set by the caller wins over this screen's scheme.
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Unlike startActivity, this path sets no msg_refer, and any exception, including a failed
        // launch, is printed instead of thrown.
        try {
            Logger.i(TAG, "class is " + getClass());

            ArrayList<String> pages = getFrontPages() != null ? new ArrayList<>(getFrontPages()) : null;
            if (pages == null) {
                pages = new ArrayList<>();
            }
            pages.add(getPageSpecificName());
            intent.putExtra("multi_refer", pages);

            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
