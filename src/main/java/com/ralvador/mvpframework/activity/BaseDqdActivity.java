/*
 * Base activity that adds swipe-back, a night-mode overlay, tagged HTTP requests and referrer
 * tracking for statistics to the animated MVP base. onCreate prepares the window, handler and
 * request tag before calling super. After super, it reads the entry pose, msg_refer, the router
 * raw URL and the multi_refer page chain from the launching intent. Each startActivity call passes
 * on a copy of that chain with this page's name appended, and getHeader turns the chain, the
 * referrer and the pose into stat headers. On every resume, ApiConfig's displayMode decides
 * whether a translucent dimming view is added to the window or removed from it.
 */
package com.ralvador.mvpframework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.NavigationBarHelper;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.NightModeEvent;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.library.swipe.SwipeBackActivityHelper;
import com.ralvador.library.swipe.SwipeBackLayout;
import com.ralvador.library.swipe.SwipeBackUtils;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.StatPage;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StatusBarUtils;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.github.mzule.activityrouter.router.Routers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能: 基类
 */
public abstract class BaseDqdActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseAnimActivity<V, P> implements StatPage {
    /**
     * This is assigned at the end of onCreate, and setContentView reads it to get the status bar
     * height. Content should therefore be set only after super.onCreate has returned.
     */
    public Context context;
    /**
     * Taken from the intent's "pose" extra, with ofAction("auto") as the default when the extra is
     * absent.
     */
    private PageEntryPoseModel mPose;
    public String mPreRefer;
    public String mScheme;
    /**
     * Names of the pages that led here, ending with the direct referrer. It stays null when the
     * intent carries no multi_refer.
     */
    private ArrayList<String> mFrontPages;
    /**
     * Bound to the main looper, so postDelayed runnables run on the UI thread. Its pending
     * callbacks are cleared in onDestroy.
     */
    private Handler mHandler;
    /**
     * By default this is the class name. addRequest and cancelRequest use it, so all requests
     * added without an explicit tag can be cancelled together.
     */
    public String mRequestTag;

    public  WindowManager mWindowManager;
    public  View          mNightView = null;

    private boolean isNeedJumpMain = true;
    protected DeprecatedTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These steps come before super.onCreate. requestWindowFeature must run before any content
        // is added, and the handler and tag must exist before the base onCreate attaches the
        // presenter.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRequestTag = initRequestTag();
        mHandler = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
        mPose = (PageEntryPoseModel) CoreUtils.getExtra(getIntent(), "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("auto");
        }
        mPreRefer = getIntent().getStringExtra("msg_refer");
        mScheme = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        // Only a present extra replaces mFrontPages. Otherwise it keeps its null value.
        if (getIntent().hasExtra("multi_refer")) {
            setFrontPages(getIntent().getStringArrayListExtra("multi_refer"));
        }
        Logger.debug("router", this.getClass().getSimpleName() + ": referer = " + mPreRefer);
        Logger.debug("router", this.getClass().getSimpleName() + ": scheme = " + mScheme);
        // The swipe-back helper is created here, and onPostCreate depends on it existing.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.setListener(mSwipeBackActivityHelperListener);
        mHelper.setTranslucentEnabled(true);
        context = this;

        if (needTitleTransparent()) {
            StatusBarUtils.setTransparent(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after super.onPostCreate, when the content view is
        // already set.
        mHelper.onPostCreate();
    }

    @Override
    public void setContentView(int layoutResId) {
        try {
            // The layout is inflated with a null root, so the XML root's layout attributes are not
            // used, and the view then goes through setContentView(View). That way padding and
            // title lookup are handled in one place.
            View v = LayoutInflater.from(this).inflate(layoutResId, null);
            this.setContentView(v);
        } catch (Exception e) {
            // 退回到默认的布局加载方式
            super.setContentView(layoutResId);
            // On the fallback path, the inflated root is the first child of android.R.id.content,
            // so the same padding and title steps are applied to it.
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            View contentView = viewGroup.getChildAt(0);
            if (needPaddingNavigationBar()) {
                NavigationBarHelper.applyPadding(contentView);
            }

            View titlebarLayout = contentView.findViewById(R.id.titlebar_layout);
            if (titlebarLayout instanceof DeprecatedTitleView) {
                mTitleView = (DeprecatedTitleView) titlebarLayout;
                // From API 19 the status bar can be transparent, so the title bar is padded down
                // by the status bar height to sit below it.
                if (Build.VERSION.SDK_INT >= 19) {
                    mTitleView.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                }
            }
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // A null params value selects the one-argument super call. setContentView(View) relies on
        // this.
        if (params == null) {
            super.setContentView(view);
        } else {
            super.setContentView(view, params);
        }
        if (needPaddingNavigationBar()) {
            NavigationBarHelper.applyPadding(view);
        }

        View titlebarLayout = view.findViewById(R.id.titlebar_layout);
        if (titlebarLayout instanceof DeprecatedTitleView) {
            mTitleView = (DeprecatedTitleView) titlebarLayout;
            if (Build.VERSION.SDK_INT >= 19) {
                mTitleView.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
            }
        }
    }

    //==================SwipeBack Begin==============================

    private SwipeBackActivityHelper mHelper;

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setSwipeBackEnable(enable);
    }

    /**
     * Scroll out contentView and finish the activity
     */
    public void scrollToFinishActivity() {
        // The activity is prepared for finishing before the swipe layout animates the content off
        // screen.
        SwipeBackUtils.prepareToFinish(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    private SwipeBackActivityHelper.SwipeBackActivityHelperListener mSwipeBackActivityHelperListener = new SwipeBackActivityHelper.SwipeBackActivityHelperListener() {
        @Override
        public void onStart(int fromDirectionType) {
            // A swipe-back gesture sets mInterceptBySwipeBack, so BaseAnimActivity's fling helper
            // ignores touches until onStop clears it.
            setInterceptBySwipBack(true);
        }

        @Override
        public void onStop() {
            setInterceptBySwipBack(false);
        }
    };
    //==================SwipeBack End==============================

    protected void onResume() {
        super.onResume();
        // A displayMode of 2 selects night, and any other value selects day. The check repeats on
        // every resume, so a mode changed on another page takes effect when the user returns.
        if (ApiConfig.AppState.displayMode == 2) {
            night();
        } else {
            day();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public Button getButton(int id) {
        return (Button) findViewById(id);
    }

    public ImageButton getImageButton(int id) {
        return (ImageButton) findViewById(id);
    }

    public EditText getEdit(int id) {
        return (EditText) findViewById(id);
    }

    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    public MarkTextView getUsername(int id) {
        return (MarkTextView) findViewById(id);
    }

    protected ImageView getImageView(int id) {
        return (ImageView) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, so nothing posted through
        // postDelayed runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // The overlay is removed only if it is still attached. removeViewImmediate takes it off
        // the window synchronously, before the activity is torn down.
        if (mNightView != null && mNightView.getParent() != null) {
            mWindowManager.removeViewImmediate(mNightView);
        }
        super.onDestroy();
    }

    protected void postDelayed(Runnable runnable, int delay) {
        mHandler.postDelayed(runnable, delay);
    }

    @Override
    public void finish() {
        super.finish();
        if (!isNeedJumpMain) {

        }
    }

    //====================night mode===================
    public void night() {
        // A NightModeEvent(1) is posted on every call, even when the overlay is already showing.
        EventBus.getDefault().post(new NightModeEvent(1));
        // The overlay fills the screen and is neither focusable nor touchable, so input passes
        // through to the activity. The translucent format lets the content show through.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
        if (mNightView == null) {

            mNightView = new TextView(this);
            // 0x80000000 is ARGB black with alpha 0x80, roughly half opacity, which dims
            // everything under it.
            mNightView.setBackgroundColor(0x80000000);
        }

        try {
            // Checking for a null parent keeps repeated resumes from adding the same view twice.
            // Any exception thrown while adding is caught and ignored.
            if (mNightView.getParent() == null) {
                mWindowManager.addView(mNightView, lp);
                if (needTitleTransparent()) {
                    StatusBarUtils.setColor(this, R.color.night_status_bar_background);
                }
            }
        } catch (Exception e) {
        }
    }

    public void day() {
        EventBus.getDefault().post(new NightModeEvent(0));
        try {
            if (mNightView != null) {
                // removeView is attempted whenever the overlay object exists, attached or not. Any
                // exception is caught, and in that case the status bar step below is skipped.
                mWindowManager.removeView(mNightView);
                if (needTitleTransparent()) {
                    StatusBarUtils.setTransparent(this);
                }
            }
        } catch (Exception e) {
        }
    }
    //====================night mode end===================

    //====================请求相关===================
    public String initRequestTag() {
        // Runs during onCreate and by default delegates to getRequestTag. Overriding either method
        // changes the tag used for requests.
        return getRequestTag();
    }

    @Override
    public String getRequestTag() {
        return this.getClass().getName();
    }

    public String getUniqueRequestTag() {
        // The current time in milliseconds is appended, for example "FooActivity" plus 12345 gives
        // "FooActivity12345". Two calls within the same millisecond return the same tag.
        return this.getClass().getName() + System.currentTimeMillis();
    }

    //请勿随意覆写此方法
    public boolean needTitleTransparent() {
        return true;
    }

    public boolean needPaddingNavigationBar() {
        return true;
    }

    // Stat
    public Map<String, String> getHeader() {
        // Starts from the common app headers and adds Referer, which may be null, dqd_referer,
        // which is the last front page or "", the page name, and the pose fields.
        Map<String, String> inhouse = AppUtils.getHeaders(this);
        inhouse.put("Referer", getPreRefer());
        inhouse.put("dqd_referer", getMultiReferer());
        inhouse.put("page", getPageSpecificName());
        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.putInto(pose, inhouse);
        Logger.debug("stat-pose", "Open page by pose：" + AppUtils.poseToString(pose));
        return inhouse;
    }

    public String getPreRefer() {
        return mPreRefer;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getScheme(String arg1, String arg2) {
        if (mScheme != null) {
            return mScheme;
        }
        return SchemeUtils.defaultScheme(arg1, arg2);
    }

    public void setNeedJumpMain(boolean isNeedJumpMain) {
        this.isNeedJumpMain = isNeedJumpMain;
    }

    public void cancelRequest() {
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpClient2.getInstance().cancel(mRequestTag);
        }
    }

    public void addRequest(Request request) {
        HttpClient2.getInstance().add(request, mRequestTag);
    }

    public void addRequest(Request request, String tag) {
        HttpClient2.getInstance().add(request, tag);
    }

    public void cancelRequests(String tag) {
        HttpClient2.getInstance().cancel(tag);
    }
    //====================请求相关===================

    public BaseDqdActivity getActivity() {
        return this;
    }

    private String mBusinessId = "";

    public void setBusinessId(String businessId) {
        this.mBusinessId = businessId;
    }

    public String getPageSpecificName() {
        // For example, a generic name "news" with business id "42" gives "news/42", while an empty
        // id gives just "news". The generic name defaults to "".
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + "/" + mBusinessId;
    }

    public String getPageGenericName() {
        return "";
    }

    public void setFrontPages(ArrayList<String> pages) {
        mFrontPages = pages;
        Logger.debug("stat", "-----referer for " + this.getClass().getSimpleName() + "------");
        // Each referer in the chain is logged on its own line.
        if (CoreUtils.isNotEmpty(pages)) {
            for (String tmp : pages) {
                Logger.debug("stat", tmp);
            }
        } else {
            Logger.debug("stat", "no referer");
        }
    }

    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }

    public String getFrontPage() {
        // Returns the last entry of the page chain, which is the immediate referrer, or "" when
        // that lookup yields null.
        return CoreUtils.stringOrDefault(CoreUtils.lastOf(mFrontPages), "");
    }

    public String getMultiReferer() {
        getFrontPages();
        String referer = getFrontPage();
        if (TextUtils.isEmpty(referer))
            referer = "";
        return referer;
    }

    public StatPage getMyself() {
        return this;
    }

    @Override public void startActivity(Intent intent) {
        ArrayList<String> fronts = getFrontPages();
        // 复制一份，避免把本页名字追加到本页自己的来源列表
        fronts = fronts == null ? new ArrayList<String>() : new ArrayList<>(fronts);
        // For example, if fronts is ["home","list"] and this page is "detail/7", the next page
        // receives ["home","list","detail/7"], and "detail/7" becomes its dqd_referer.
        fronts.add(getPageSpecificName());

        intent.putExtra("multi_refer", fronts);
        // A msg_refer set by the caller is kept. Otherwise this page's scheme is sent, which may
        // be null.
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
        super.startActivity(intent);
    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        ArrayList<String> fronts = getFrontPages();
        fronts = fronts == null ? new ArrayList<String>() : new ArrayList<>(fronts);
        fronts.add(getPageSpecificName());

        // Only the page chain is added here. Unlike startActivity, this method does not set
        // msg_refer.
        intent.putExtra("multi_refer", fronts);

        super.startActivityForResult(intent, requestCode);
    }

    public PageEntryPoseModel getPose() {
        // "click" applies only when mPose is still null. After onCreate, mPose is normally the
        // intent's pose or "auto".
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("click");
        }
        return mPose;
    }
}
