/*
 * Adds window setup, swipe-back, a night-mode overlay and view-lookup helpers on top of
 * BaseAnimActivity. onCreate prepares the window manager and a main-looper handler before
 * super.onCreate, then builds a swipe-back helper whose start and end callbacks set and clear the
 * parent's swipe-back interception flag so the fling helper stays out of an active swipe. Every
 * setContentView path ends in the two-argument overload, which pads for the navigation bar and
 * moves a DeprecatedTitleView below the status bar. onResume picks night or day from the global
 * app state: night lays a translucent black view over the window, day removes it, and onDestroy
 * removes it if still attached.
 */
package com.ralvador.news;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.LayoutUtils;
import com.ralvador.event.NightModeEvent;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.swipe.SwipeBackActivityHelper;
import com.ralvador.library.swipe.SwipeBackLayout;
import com.ralvador.library.swipe.SwipeUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StatusBarUtils;
import com.ralvador.news.view.MarkTextView;
import com.renvato.core.R;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;

import de.greenrobot.event.EventBus;

@ParallaxBack(edge = ParallaxBack.Edge.LEFT)
public class BaseDqdActivity extends BaseAnimActivity {
    /**
     * Set in onCreate after super.onCreate; this is this class's own field, separate from the one
     * BaseAnimActivity declares.
     */
    public Context context;
    protected DeprecatedTitleView mTitleView;
    /**
     * Main-looper handler behind postDelayed; its pending callbacks are cleared in onDestroy.
     */
    private Handler __handler__;
    public WindowManager mWindowManager;
    /**
     * Created by the first night call and reused afterwards.
     */
    public View mNightView = null;
    private boolean isNeedJumpMain = true;
    private SwipeBackActivityHelper mHelper;

    private SwipeBackActivityHelper.SwipeListener mSwipeBackActivityHelperListener = new SwipeBackActivityHelper.SwipeListener() {
        @Override
        public void onSwipeStart(int edgeFlag) {
            setInterceptBySwipBack(true);
        }

        @Override
        public void onSwipeEnd() {
            setInterceptBySwipBack(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWindowManager  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.__handler__ = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.setSwipeListener(mSwipeBackActivityHelperListener);
        // Swipe-back is disabled on API 26 unless the window is translucent or floating.
        mHelper.setSwipeEnable(Build.VERSION.SDK_INT != 26 || isTranslucentOrFloating());
        ParallaxHelper.disableParallaxBack(this);
        // Passes true, so the edge mode depends only on fullSlide.
        openFullSlideBack(true);
        ParallaxHelper.getParallaxBackLayout(this, true).setLayoutType(0x00, null);//适配slidinglayout
        context = this;
        if (needTitleTransparent()) {
            StatusBarUtils.setTitleTransparent(this);
        }
        // Runs after mHelper exists, since setSwipeBackEnable reaches the layout through it.
        setSwipeBackEnable(supportSlideBack());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs once the view hierarchy is in place.
        mHelper.onPostCreate();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root's layout params, so the two-argument
        // overload gets null params and uses the one-argument super call; if anything throws, the
        // resource-id path below repeats the padding and title setup on the first child of the
        // content frame.
        try {
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        } catch (Exception ex) {
            super.setContentView(layoutResID);
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            View contentView = rootView.getChildAt(0);
            if (needPaddingNavigationBar()) {
                LayoutUtils.applyPadding(contentView);
            }
            View titleLayout = contentView.findViewById(R.id.titlebar_layout);
            if (titleLayout instanceof DeprecatedTitleView) {
                mTitleView = (DeprecatedTitleView) titleLayout;
                if (Build.VERSION.SDK_INT >= 19) {
                    // On API 19 and up the title bar gets top padding equal to the status-bar
                    // height so it sits below a transparent status bar.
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
        if (params == null) {
            super.setContentView(view);
        } else {
            super.setContentView(view, params);
        }
        if (needPaddingNavigationBar()) {
            LayoutUtils.applyPadding(view);
        }
        View titleLayout = view.findViewById(R.id.titlebar_layout);
        if (titleLayout instanceof DeprecatedTitleView) {
            mTitleView = (DeprecatedTitleView) titleLayout;
            if (Build.VERSION.SDK_INT >= 19) {
                mTitleView.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The value 0x02 selects night; any other value selects day.
        if (ApiConfig.AppState.nightMode == 0x02) {
            night();
        } else {
            day();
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


    public MarkTextView getUsername(int id) {
        return (MarkTextView) findViewById(id);
    }


    protected ImageView getImageView(int id) {
        return (ImageView) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        if (mNightView != null && mNightView.getParent() != null) {
            // Removed synchronously only while still attached, so a prior day call that already
            // removed it is skipped.
            mWindowManager.removeViewImmediate(mNightView);
        }
        super.onDestroy();
        // Drops every runnable still pending from postDelayed.
        this.__handler__.removeCallbacksAndMessages(null);
    }

    protected void postDelayed(Runnable r, int delayMillis) {
        this.__handler__.postDelayed(r, delayMillis);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void night() {
        // The mode event is posted on every call, even when the overlay is already shown.
        EventBus.getDefault().post(new NightModeEvent(0x01));
        // Not focusable and not touchable, so touches pass through the overlay to the screen
        // beneath.
        LayoutParams windowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.y = 0x0A;
        if (mNightView == null) {
            mNightView = new TextView(this);
            // ARGB 0x80000000 is black at about half opacity.
            mNightView.setBackgroundColor(0x80000000);
        }
        try {
            // Added only when detached, so repeated onResume calls never add it twice.
            if (mNightView.getParent() == null) {
                mWindowManager.addView(mNightView, windowParams);
                if (needTitleTransparent()) {
                    StatusBarUtils.setTitleTransparent(this, R.color.night_status_bar_background);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void day() {
        EventBus.getDefault().post(new NightModeEvent(0x00));
        try {
            if (mNightView != null) {
                // Errors such as removing a view that is not attached are printed and ignored.
                mWindowManager.removeView(mNightView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean needTitleTransparent() {
        return true;
    }

    public boolean needPaddingNavigationBar() {
        return true;
    }

    public void setNeedJumpMain(boolean jumpMain) {
        this.isNeedJumpMain = jumpMain;
    }

    @Override
    public BaseDqdActivity getActivity() {
        return this;
    }

    public boolean supportSlideBack() {
        return true;
    }
    public boolean fullSlide(){
        return true;
    }
    public void openFullSlideBack(boolean aboolean) {
        // Edge mode 0x00 only when both the argument and fullSlide are true, 0x01 otherwise.
        if (aboolean && fullSlide()) {
            ParallaxHelper.getParallaxBackLayout(this, true).setEdgeMode(0x00);
        } else {
            ParallaxHelper.getParallaxBackLayout(this, true).setEdgeMode(0x01);
        }
    }

    public void setSwipeBackEnable(boolean boo) {
        getSwipeBackLayout().setSwipeBackEnable(boo);
    }


    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void scrollToFinishActivity() {
        // Prepares the activity through SwipeUtils before asking the layout to slide out and
        // finish it.
        SwipeUtils.prepareActivity(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
