package com.ralvador.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.core.FlingLeftHelper;
import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.news.util.ApiConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: tags its requests, carries the referer chain and the entry pose from
 * page to page, closes on a left fling, and dims the window in night mode.
 */
public class BaseActivity extends AppCompatActivity implements StatPage {

    public String TAG = getClass().getSimpleName();
    public Context context;
    public WindowManager mWindowManager;
    public View mNightView = null;
    public String mRequestTag;
    public String mPreRefer;
    public String mScheme;
    /** The title bar the screens bind from R.id.titlebar_layout. */
    protected com.ralvador.news.view.TitleView mTitleView;
    protected boolean mWithAnim = true;
    protected boolean mSlideOutEnable = true;
    protected boolean mSwipeBackEnable = true;
    private boolean isNeedJumpMain = true;
    private Handler mHandler;
    private FlingLeftHelper mFlingLeftHelper;
    private PageEntryPoseModel mPose;
    private String mBusinessId = "";
    private ArrayList<String> mFrontPages;

    /**
     * A left fling finishes the page unless onLeftTrigger claims it.
     */
    private final FlingLeftHelper.FlingListener mFlingListener = new FlingLeftHelper.FlingListener() {
        @Override
        public void onLeftTrigger() {
            if (!BaseActivity.this.onLeftTrigger()) {
                finish();
            }
        }

        @Override
        public void onRightTrigger() {
            BaseActivity.this.onRightTrigger();
        }
    };

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Screens that do not bind it themselves get the title bar their layout holds.
        View title = findViewById(R.id.titlebar_layout);
        if (mTitleView == null && title instanceof com.ralvador.news.view.TitleView) {
            mTitleView = (com.ralvador.news.view.TitleView) title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mHandler = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
        // A page that asked the window for no title gets no action bar either.
        if (getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        context = this;
        mRequestTag = initRequestTag();
        Intent intent = getIntent();
        if (intent.hasExtra("multi_refer")) {
            setFrontPages(intent.getStringArrayListExtra("multi_refer"));
        }
        if (isFlingEnable()) {
            mFlingLeftHelper = new FlingLeftHelper(this, isFlingLeftEnable(), isFlingRightEnable());
            mFlingLeftHelper.setListener(mFlingListener);
        }
        Serializable pose = intent.getSerializableExtra("pose");
        mPose = pose instanceof PageEntryPoseModel ? (PageEntryPoseModel) pose : PageEntryPoseModel.ofAction("auto");
        mPreRefer = intent.getStringExtra("msg_refer");
        mScheme = intent.getStringExtra(Routers.KEY_RAW_URL);
        mSwipeBackEnable = supportSlideBack();
        int navigationBarColor = getNavigationBarColor();
        if (navigationBarColor != 0) {
            getWindow().setNavigationBarColor(navigationBarColor);
        }
    }

    /** The colour of the navigation bar on this screen; 0 keeps the system's. */
    public int getNavigationBarColor() {
        return 0;
    }

    /** The id of what the screen shows (an article, a user …) for its reports: the business id. */
    public String getPageId() {
        return mBusinessId;
    }

    /** The screen's readable name for its reports. */
    public String getPageName() {
        return getPageGenericName();
    }

    /** Whether the time spent on the screen is reported; screens that report it themselves say no. */
    public boolean reportPageConsume() {
        return true;
    }

    /**
     * Night mode (0x02) is checked on every resume, so a change made elsewhere shows when the
     * page comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ApiConfig.AppState.nightMode == 0x02) {
            night();
        } else {
            day();
        }
    }

    @Override
    protected void onDestroy() {
        day();
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        cancelRequest();
        super.finish();
        if (mWithAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlideOutEnable && mFlingLeftHelper != null) {
            mFlingLeftHelper.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void postDelayed(Runnable r, int delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    protected void setWithAnim(boolean withAnim) {
        mWithAnim = withAnim;
    }

    protected void setSlideOutEnable(boolean slideOutEnable) {
        mSlideOutEnable = slideOutEnable;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean supportSlideBack() {
        return true;
    }

    public boolean fullSlide() {
        return true;
    }

    public boolean needTitleTransparent() {
        return true;
    }

    public void setNeedJumpMain(boolean jumpMain) {
        isNeedJumpMain = jumpMain;
    }

    public boolean onRightTrigger() {
        return false;
    }

    public boolean onLeftTrigger() {
        return false;
    }

    public boolean isFlingEnable() {
        return true;
    }

    public boolean isFlingLeftEnable() {
        return true;
    }

    public boolean isFlingRightEnable() {
        return false;
    }

    public void setLeftEnable(boolean enable) {
        if (mFlingLeftHelper != null) {
            mFlingLeftHelper.setLeftEnabled(enable);
        }
    }

    public void setRightEnable(boolean enable) {
        if (mFlingLeftHelper != null) {
            mFlingLeftHelper.setRightEnabled(enable);
        }
    }

    /**
     * Lays a half-black, input-transparent mask over the window; day() takes it away.
     */
    public void night() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        if (mNightView == null) {
            mNightView = new TextView(this);
            mNightView.setBackgroundColor(0x80000000);
        }
        try {
            if (mNightView.getParent() == null) {
                mWindowManager.addView(mNightView, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void day() {
        try {
            if (mNightView != null && mNightView.getParent() != null) {
                mWindowManager.removeView(mNightView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    protected ImageView getImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public String initRequestTag() {
        return getRequestTag();
    }

    /**
     * Class name and the current time: two pages of one class opened in the same millisecond
     * share it.
     */
    @Override
    public String getRequestTag() {
        return getClass().getName() + System.currentTimeMillis();
    }

    /**
     * Class name, time and a random part, so that no two pages share it.
     */
    public String getUniqueRequestTag() {
        return getClass().getName() + System.currentTimeMillis() + (int) (Math.random() * 100000);
    }

    /**
     * Runs the request under this page's tag, so that leaving the page cancels it.
     */
    public void addRequest(Request<?> request) {
        if (request != null) {
            HttpClient.add(request, mRequestTag);
        }
    }

    /**
     * Runs the request under the given tag; cancelRequest reaches it only if the tag is
     * mRequestTag.
     */
    public void addRequest(Request<?> request, String tag) {
        HttpClient.add(request, tag);
    }

    /**
     * Runs a Volley request under this page's tag, so that leaving the page cancels it.
     */
    public void addRequest(com.android.volley.Request<?> request) {
        if (request != null) {
            BaseApplication.getInstance().addToRequestQueue(request, mRequestTag);
        }
    }

    /**
     * Cancels every request running under this page's tag (called from finish).
     */
    public void cancelRequest() {
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpClient.cancel(mRequestTag);
            if (BaseApplication.getInstance() != null) {
                BaseApplication.getInstance().cancelPendingRequests(mRequestTag);
            }
        }
    }

    public void cancelRequests(String tag) {
        HttpClient.cancel(tag);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public StatPage getMyself() {
        return this;
    }

    @Override
    public String getPreRefer() {
        return mPreRefer;
    }

    @Override
    public String getScheme() {
        return mScheme;
    }

    /** The scheme the screen was opened with, else the default one built from paths and query. */
    public String getScheme(String paths, String query) {
        return mScheme != null ? mScheme : com.ralvador.library.scheme.SchemeUtils.getDefaultScheme(paths, query);
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Referer", getPreRefer());
        header.put("dqd_referer", getMultiReferer());
        header.put("page", getPageSpecificName());
        PageEntryPoseModel.putInto(getPose(), header);
        return header;
    }

    public String getMultiReferer() {
        return getFrontPage();
    }

    public PageEntryPoseModel getPose() {
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("click");
        }
        return mPose;
    }

    public void setBusinessId(String id) {
        mBusinessId = id;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    /**
     * The generic name, followed by "/" and the business id when there is one.
     */
    @Override
    public String getPageSpecificName() {
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + "/" + mBusinessId;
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
        return mFrontPages == null || mFrontPages.isEmpty() || mFrontPages.get(mFrontPages.size() - 1) == null
                ? "" : mFrontPages.get(mFrontPages.size() - 1);
    }

    @Override
    public void addLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }

    /**
     * Each page opened from here gets this page's name appended to its referer chain, and this
     * page's scheme as its referer unless one is given.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("multi_refer", nextFrontPages());
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("multi_refer", nextFrontPages());
        super.startActivityForResult(intent, requestCode);
    }

    private ArrayList<String> nextFrontPages() {
        ArrayList<String> pages = mFrontPages == null ? new ArrayList<>() : new ArrayList<>(mFrontPages);
        pages.add(getPageSpecificName());
        return pages;
    }
}
