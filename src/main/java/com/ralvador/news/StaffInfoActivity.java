/*
 * Shows the profile screen for the person id passed in the "playerId" extra. The header shows the
 * name, description, portrait and nationality icon, and a pager below holds a feed page and an
 * info page. onCreate checks the id, then wires up the views and sends two requests: one for the
 * detail info and one for the current follow state. The detail response fills mInfo, mPersonName
 * and mNameDec, which the pager adapter reads when it is built, so the adapter is attached only
 * inside that response. The follow state lives in mFollowed and mFollowRequesting, which the state
 * query, the toggle request and the follow button all share. The lifecycle overrides wrap the base
 * calls with performance-monitoring hooks.
 */
package com.ralvador.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import android.support.design.widget.FloatingTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoadCallback;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.NormalFeedFragment;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.OtherPlayerInfoFragment;
import com.ralvador.news.model.PlayerDetailInfoModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 其他球员个人信息
 */
@Router
@NBSInstrumented
public class StaffInfoActivity extends BaseFragmentActivity {

    /**
     * Log tag for the debug lines printed from the follow-state and follow-toggle responses.
     */
    private static final String tag = "StaffInfoActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Set once from the intent extra in getIntentValue. Both request URLs and the feed fragment
     * use it, so it must be non-empty before setupView and the requests run.
     */
    String mPersonId;
    TextView mPlayerDesc;
    Button mFollowBtn;
    TextView mToolBarTitle;
    FlingLeftViewPager mViewPager;
    TabItemLayout mTabLayout;
    UnifyImageView mHead;
    TextView mPlayerName;
    private String mNameDec;
    private String mInfo;
    private String mPersonName;
    /**
     * Starts false and is shown that way until requestFollowState answers. requestFollow reads it
     * to choose "follow" or "unfollow" and flips it on success.
     */
    private boolean mFollowed = false;
    /**
     * Stops requestFollow from starting a second toggle while one is in flight; both response
     * paths clear it.
     */
    private boolean mFollowRequesting = false;
    private TextView mTitleTextView;
    private View mTitleLayout;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private FloatingTextView mFloatTextView;
    /**
     * Keeps the tab strip in step with swipes. Swipe-back is allowed only on the first page, so a
     * right swipe on page 1 changes the page instead of closing the screen.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            mTabLayout.setItemSelected(position);
            if (position == 0) {
                setSwipeBackEnable(true);
            } else {
                setSwipeBackEnable(false);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * A logged-out user is sent to the login screen and no request is sent. The follow request
     * goes out only when AppUtils reports a login.
     */
    private View.OnClickListener mFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            // The try/finally makes the monitoring exit hook run even if the login check or the
            // request throws.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                if (!AppUtils.isLogin(getApplicationContext())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    startActivity(intent);
                } else {
                    requestFollow();
                }
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    };

    /**
     * A tab click moves the pager. The page change then fires onPageSelected, which selects the
     * same tab again.
     */
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int position) {
            mViewPager.setCurrentItem(position);
            mTabLayout.setItemSelected(position);
        }
    };

    /**
     * Builds the launch intent. The extra key must match the one getIntentValue reads.
     */
    public static Intent getIntent(Context context, String personId) {
        Intent i = new Intent(context, StaffInfoActivity.class);
        i.putExtra("playerId", personId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_info);
        mPlayerDesc = (TextView) findViewById(R.id.player_desc);
        mFollowBtn = (Button) findViewById(R.id.follow_btn);
        mToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabItemLayout) findViewById(R.id.tab_layout);
        mHead = (UnifyImageView) findViewById(R.id.head);
        mPlayerName = (TextView) findViewById(R.id.player_name);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // Tab labels in order: dynamic, then material. Index 0 and 1 must match the adapter's
        // fragment order, which is the feed first and the info page second.
        mTabLayout.setupData(new ArrayList<String>() {
            {
                add(getString(R.string.dynamic));
                add(getString(R.string.material));
            }
        }, 0);
        // When the id is missing, getIntentValue has already started closing the screen, so no
        // listeners or requests are set up.
        if (getIntentValue()) {
            setupView();
            request();
            requestFollowState();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every touch: slide-out is enabled only while page 0 is showing. The null
        // check covers touches that arrive before the pager is found.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getIntentValue() {
        // Null and empty both count as missing. For example, an intent built with
        // getIntent(context, "") shows the not-found toast, backs out and returns false, so
        // onCreate stops there.
        if (getIntent().getStringExtra("playerId") == null || getIntent().getStringExtra("playerId").equals("")) {
            ToastUtil.show(context, getString(R.string.notfind_playerinfo));
            onBackPressed();
            return false;
        } else {
            mPersonId = getIntent().getStringExtra("playerId");
            return true;
        }
    }

    /**
     * Finds the title text, toolbar, back button, app bar and title bar. The floating-title
     * listener and the posted runnable below read these fields.
     */
    public void setupView() {
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mFollowBtn.setOnClickListener(mFollowOnClickListener);
        mFloatTextView = (FloatingTextView) findViewById(R.id.title);
        // When the floating title reports the title as visible, the toolbar shows the person's
        // name (if it has loaded) on the opaque title color. Otherwise it shows the generic player
        // label on a half-transparent background.
        mFloatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onPaddingChanged(int padding) {
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {

            }

            @Override
            public void onTitleVisibleChanged(boolean visible) {
                if (visible) {
                    if (!TextUtils.isEmpty(mPersonName)) {
                        mTitleTextView.setText(mPersonName);
                    }
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    mTitleTextView.setText(getString(R.string.player));
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }
        });
        mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // post delays the sizing until after layout, so by then mTitleLayout (assigned at the end
        // of this method) is set and measured. On API 19 and up the toolbar grows by the status
        // bar height and is padded down by it. For example, a 48px title bar and a 24px status bar
        // give a 72px toolbar with 24px top padding. That height becomes the floating title's
        // threshold.
        mToolbar.post(new Runnable() {
            @TargetApi(14)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    mToolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    mToolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    mToolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                mFloatTextView.setThreshold(mToolbar.getLayoutParams().height);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    StaffInfoActivity.this.finish();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mTitleLayout = findViewById(R.id.title_bar);
    }

    /**
     * Holds two fixed fragments created in the constructor from the current field values. It must
     * therefore be built only after the detail response has set mInfo, mPersonName and mNameDec.
     * getCount keeps requests inside index 0..1.
     */
    class StaffPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment[] fragments = new Fragment[2];

        StaffPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments[0] = NormalFeedFragment.newInstance("staff", mPersonId);
            fragments[1] = OtherPlayerInfoFragment.newInstance(mInfo, mPersonName, mNameDec);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Fetches the person detail with the headers from getHeader. A null model or a missing
     * base_info only shows a failure toast and leaves the pager without an adapter.
     */
    private void request() {
        GsonRequest request = new GsonRequest(ApiConfig.ApiEndpoints.DEFAULT + "/data/v1/detail/person/" + mPersonId,
                PlayerDetailInfoModel.class, getHeader(), new Listeners.ResponseListener<PlayerDetailInfoModel>() {

            @Override
            public void onResponse(PlayerDetailInfoModel model) {
                if (model != null && model.base_info != null) {
                    PlayerInfoModel info = model.base_info;
                    mInfo = info.getInfo();
                    mPersonName = info.getName();
                    mNameDec = info.getPerson_en_name();
                    // The adapter is attached only here, so the pages appear once the detail has
                    // loaded. Each text or image below is applied only when its value is
                    // non-empty; otherwise the layout's default stays.
                    mViewPager.setAdapter(new StaffPagerAdapter(getSupportFragmentManager()));
                    if (!TextUtils.isEmpty(mPersonName)) {
                        mPlayerName.setText(mPersonName);
                    }
                    if (!TextUtils.isEmpty(mNameDec)) {
                        mPlayerDesc.setText(mNameDec);
                    }
                    if (!TextUtils.isEmpty(info.getPerson_logo())) {
                        ImageLoader.load(mHead, info.getPerson_logo());
                    }
                    if (!TextUtils.isEmpty(info.getNationality_logo())) {
                        // The nationality logo is loaded as a bitmap and attached to the name text
                        // as an icon. Failure and cancel do nothing, so the name shows without it.
                        ImageLoader.loadBitmap(Uri.parse(info.getNationality_logo()),
                                new ImageLoadCallback() {
                                    @Override
                                    public void onSuccess(Uri url, Object bitmap) {
                                        applyNationalityLogo(url,
                                                (Bitmap) bitmap);
                                    }

                                    public void applyNationalityLogo(Uri url, Bitmap bitmap) {
                                        // Skips attaching the icon when the name view is null.
                                        if (mPlayerName == null) {
                                            return;
                                        }
                                        AppUtils.setTextIcon(getApplicationContext(), mPlayerName, bitmap);
                                    }

                                    @Override
                                    public void onFailure(Uri url, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Uri url) {

                                    }
                                });
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.failed_request_player_info));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows no toast once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ToastUtil.show(getApplicationContext(), getString(R.string.failed_request_player_info));
            }
        });
        addRequest(request);
    }

    /**
     * Asks the server whether the current user follows this person, then draws the follow button
     * from the answer.
     */
    private void requestFollowState() {
        PostRequest request = new PostRequest(ApiConfig.ApiEndpoints.DEFAULT + "/person/followed/" + mPersonId, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Logger.debug(tag, "requestFollowState:" + response);
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                        // A reply without "followed", or one that fails to parse, falls through to
                        // draw the button with the current value. That value is false unless a
                        // toggle has already succeeded. A null reply leaves the button untouched.
                        if (jsonObject.has("followed")) {
                            mFollowed = jsonObject.getBoolean("followed");
                            AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A late error on a closing screen leaves the button alone. Otherwise the button
                // is redrawn with the value already held.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * The action is chosen from the state before the request: when followed it posts to
     * /person/unfollow/<id>, otherwise to /person/follow/<id>.
     */
    private void requestFollow() {
        if (mFollowRequesting) {
            return;
        }
        mFollowRequesting = true;
        PostRequest request = new PostRequest(0, ApiConfig.ApiEndpoints.DEFAULT
                + "/person/" + (mFollowed ? "unfollow" : "follow") + "/" + mPersonId, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug(tag, "requestFollow:" + response);
                mFollowRequesting = false;
                // mFollowed still holds the pre-request value here, so the count update gets 1
                // when this response confirms an unfollow and 0 for a follow. When that update
                // returns true, a follow check is sent through AppService.
                if (AppUtils.updateFollowCount(getApplicationContext(), mFollowed ? 1 : 0)) {
                    AppService.sendCheckUserFollow(getApplicationContext());
                }
                // The state flips only after the server accepts the change; on error it stays as
                // it was. Taps while a request is pending are ignored, so only one action is
                // sent at a time.
                mFollowed = !mFollowed;
                AppUtils.setFollowButton(context, mFollowBtn, mFollowed);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before the lifecycle check, so a late error on a closing screen still
                // frees the guard for later taps.
                mFollowRequesting = false;
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Falls back to a generic failure text. If the error body parses as an ErrorEntity
                // with a non-empty message, that server message is shown instead; parse exceptions
                // are swallowed and keep the fallback.
                String msg = context.getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.getData() != null) {
                    try {
                        String json = new String(error.networkResponse.getData());
                        ErrorEntity errorEntity = JSON.parseObject(json, ErrorEntity.class);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            msg = errorEntity.getMessage();
                        }
                    } catch (Exception e) {
                    }
                }
                ToastUtil.show(context, msg);
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then lets the base class handle the key.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start each wrap the base call between monitoring begin and end
        // calls. Stop only reports before calling through.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
