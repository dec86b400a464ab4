/*
 * Shows a profile page for the id given in the playerId intent extra, with a header, a follow
 * button and two swipeable tabs. onCreate binds the views and, only when that extra is present,
 * wires the listeners in setupView and sends two requests: one for the profile and one for the
 * current follow state. A tap on the follow button later sends a follow or unfollow request. The
 * profile reply fills the header and builds the pager adapter, whose fragments read the id and the
 * received text. The followed flag is shared by the follow-state reply, the toggle request and the
 * button rendering.
 */
package com.ralvador.news;

import android.annotation.TargetApi;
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
import com.ralvador.mall.model.OtherInfoModel;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.OtherPlayerInfoFragment;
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

@Router
@NBSInstrumented
public class OtherInfoActivity extends BaseFragmentActivity {
    /**
     * Tracing handle declared for the instrumentation hooks; nothing in this class reads or writes
     * it.
     */
    public NBSTraceUnit _nbs_trace;
    Button mFollowBtn;
    UnifyImageView mHead;
    private final static String tag = "OtherInfoActivity";
    /**
     * Set only by getIntentValue, so it is non-empty whenever setupView and the requests run;
     * every request URL and the feed fragment use it.
     */
    String personId;
    private String info;
    private String name;
    private String name_dec;
    /**
     * Stays false until the follow-state reply says otherwise, so a missing or failed reply
     * renders the button as not followed.
     */
    private boolean followed;
    private AppBarLayout mAppBarLayout;
    private View mTitleLayout;
    private FloatingTextView floatTextView;
    private TextView titleTextView;
    private Toolbar toolbar;
    /**
     * Null until the profile reply arrives; the title listener checks for that before reading the
     * name.
     */
    private OtherInfoModel model;

    TextView title;
    TextView mPlayerName;
    TextView mPlayerDesc;
    TabItemLayout mTabLayout;
    FlingLeftViewPager mViewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Keeps the tab strip in step when the page changes by swiping, not only when a tab is
            // clicked.
            mTabLayout.setItemSelected(position);
            // Swipe-back is allowed only on the first page, so a right swipe on the second page
            // changes tabs instead of closing the screen.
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

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_info);
        mPlayerDesc = (TextView) findViewById(R.id.player_desc);
        mFollowBtn = (Button) findViewById(R.id.follow_btn);
        title = (TextView) findViewById(R.id.toolbar_title);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabItemLayout) findViewById(R.id.tab_layout);
        mHead = (UnifyImageView) findViewById(R.id.head);
        mPlayerName = (TextView) findViewById(R.id.player_name);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // The order of these titles must match the fragments array in TabPagerAdapter: the feed at
        // index 0 and the player info at index 1, with index 0 selected at start.
        mTabLayout.setupData(new ArrayList<String>() {{
            add(getString(R.string.dynamic));
            add(getString(R.string.material));
        }}, 0);
        // When the extra is missing or empty, getIntentValue has already shown a toast and gone
        // back, so no listeners are wired and no request is sent.
        if (getIntentValue()) {
            setupView();
            request();
            requestFollowState();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before each touch reaches the children, so slide-out is re-decided on every gesture
        // from the page showing at that moment: disabled on any page but the first.
        if (mViewPager != null)
            if (mViewPager.getCurrentItem() != 0)
                setSlideOutEnable(false);
            else setSlideOutEnable(true);
        return super.dispatchTouchEvent(ev);
    }

    public boolean getIntentValue() {
        // The extra is accepted only when it is non-null and not empty; an empty string is treated
        // the same as a missing one.
        if (getIntent().getStringExtra("playerId") != null && !getIntent().getStringExtra("playerId").equals("")) {
            personId = getIntent().getStringExtra("playerId");
            return true;
        } else {
            ToastUtil.show(context, getString(R.string.notfind_playerinfo));
            onBackPressed();
            return false;
        }
    }

    public void setupView() {
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mFollowBtn.setOnClickListener(mFollowOnClickListener);
        floatTextView = ((FloatingTextView) findViewById(R.id.title));
        // The floating title reports when it scrolls past the threshold set below. The toolbar
        // then switches between the solid title colour with the player name and the
        // half-transparent look with the generic label.
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {

            @Override
            public void onTitleVisibleChanged(boolean visible) {
                if (visible) {
                    // Before the profile arrives, or when the name is empty, the toolbar keeps
                    // whatever text it already had.
                    if (model != null && !TextUtils.isEmpty(model.getName()))
                        titleTextView.setText(model.getName());
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    titleTextView.setText(getString(R.string.player));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {

            }

            @Override
            public void onPaddingChanged(int padding) {

            }
        });
        titleTextView = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Posted so that it runs after layout, when mTitleLayout has a measured height.
        // mTitleLayout is assigned at the end of this method, which finishes before the posted
        // Runnable runs.
        toolbar.post(new Runnable() {
            @Override
            @TargetApi(14)
            public void run() {
                // From KitKat on, the toolbar is stretched under the status bar and padded down by
                // its height. For example, a 48 px title bar with a 24 px status bar gives a 72 px
                // toolbar with 24 px top padding. Older versions use the title bar height alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                // The floating title switches state once it has scrolled past the full toolbar
                // height, so the switch happens where the toolbar actually ends.
                floatTextView.setThreshold(toolbar.getLayoutParams().height);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    finish();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mTitleLayout = findViewById(R.id.title_bar);
    }

    private View.OnClickListener mFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                // A logged-out user is sent to the login screen and no follow request is sent;
                // jump_when_success is passed as false to LoginActivity.
                if (!AppUtils.isLoggedIn(getApplicationContext())) {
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

    private void request() {
        // Fetches the profile as an OtherInfoModel with the shared headers. Nothing retries it, so
        // a failed or null reply leaves the pager without an adapter.
        GsonRequest request = new GsonRequest<>(ApiConfig.Urls.apiBase + "/customtag/" + personId, OtherInfoModel.class, getHeader(),
                new Listeners.ResponseListener<OtherInfoModel>() {

                    @Override
                    public void onResponse(OtherInfoModel response) {
                        // A null body counts as a failure, and the pager stays empty.
                        if (response == null) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.failed_request_player_info));
                            return;
                        } else {
                            // These fields must be set before the adapter below is built, because
                            // the adapter's field initializer reads personId, info, name and
                            // name_dec when it is constructed.
                            model = response;
                            info = response.getInfo();
                            name = response.getName();
                            name_dec = response.getEn_name();
                            // A new adapter is set on every successful reply, and each one creates
                            // its own two fragments.
                            mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
                            if (!TextUtils.isEmpty(response.getPage_title()))
                                title.setText(response.getPage_title());
                            if (!TextUtils.isEmpty(response.getName())) {
                                mPlayerName.setText(response.getName());
                            }
                            if (!TextUtils.isEmpty(response.getEn_name())) {
                                mPlayerDesc.setText(response.getEn_name());
                            }
                            if (!TextUtils.isEmpty(response.getAvatar())) {
                                ImageLoader.displayImage(mHead, response.getAvatar());
                            }
                            // The nationality flag is fetched as a bitmap and attached to the name
                            // text; cancel and failure are ignored, so the name then shows without
                            // an icon.
                            if (!TextUtils.isEmpty(response.getNationality_img())) {
                                ImageLoader.fetchBitmap(Uri.parse(response.getNationality_img()), new ImageLoadCallback<Bitmap>() {
                                    @Override
                                    public void onSuccess(Uri uri, Bitmap bitmap) {
                                        if (mPlayerName != null) {
                                            AppUtils.setNameIcon(getApplicationContext(), mPlayerName, bitmap);
                                        }
                                    }

                                    @Override
                                    public void onCancel(Uri uri) {

                                    }

                                    @Override
                                    public void onFailure(Uri uri, Throwable throwable) {

                                    }
                                });
                            }
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the toast when the screen is already closing.
                if (!isFinishing()) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.failed_request_player_info));
                }
            }
        });
        addRequest(request);
    }

    private void requestFollowState() {
        // Asks whether the current user follows this id and renders the button from the reply.
        PostRequest request = new PostRequest(ApiConfig.Urls.apiBase + "/customtag/followed/" + personId,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Logger.log(tag, "requestFollowState:" + response);
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                                // A reply without a followed key, or one that fails to parse,
                                // falls through to render the button from the current flag, which
                                // is false unless a toggle succeeded earlier. A null reply leaves
                                // the button untouched.
                                if (jsonObject.has("followed")) {
                                    followed = jsonObject.getBoolean("followed");
                                    AppUtils.updateFollowButton(context, mFollowBtn, followed);
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppUtils.updateFollowButton(context, mFollowBtn, followed);
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isFinishing()) {
                            // On error the button is still drawn from the current flag, so it
                            // never stays in its unrendered state.
                            AppUtils.updateFollowButton(context, mFollowBtn, followed);
                        }
                    }
                });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    private void requestFollow() {
        // The endpoint is chosen from the current flag: when followed is true this posts to
        // /customtag/unfollow/<id>, otherwise to /customtag/follow/<id>.
        PostRequest request = new PostRequest(0,
                ApiConfig.Urls.apiBase + "/customtag/" + (followed ? "unfollow" : "follow") + "/" + personId,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.log(tag, "requestFollow:" + response);
                        // Checked before the flag flips, so needSyncFollow receives 1 for an
                        // unfollow that just succeeded and 0 for a follow.
                        if (AppUtils.needSyncFollow(getApplicationContext(), followed ? 1 : 0)) {
                            AppService.sendCheckUserFollow(getApplicationContext());
                        }
                        // The flag flips only on success, so a failed toggle leaves both the flag
                        // and the button as they were.
                        followed = !followed;
                        AppUtils.updateFollowButton(context, mFollowBtn, followed);
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing()) {
                            return;
                        }
                        // The generic failure text is replaced by the server's message only when
                        // the error body parses as an ErrorEntity with a non-empty message; parse
                        // failures are ignored and the generic text is shown.
                        String msg = context.getString(R.string.threadl_failed);
                        if (error.networkResponse != null && error.networkResponse.bytes() != null) {
                            try {
                                ErrorEntity errorEntity = JSON.parseObject(new String(error.networkResponse.bytes()), ErrorEntity.class);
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

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Both fragments are created once, when the adapter is built, from the fields set just
         * before in the profile reply; getItem hands back these same instances.
         */
        Fragment[] fragments = new Fragment[]{NormalFeedFragment.newInstance("customtag", personId), OtherPlayerInfoFragment.newInstance(info, name, name_dec)};

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragments[position];

        }

        @Override
        public int getCount() {
            // Fixed at two to match the tab titles; a position outside 0 to 1 would overrun the
            // fragments array.
            return 2;
        }
    }

    @Override
    public boolean onKeyDown(int showIndex, KeyEvent event) {
        // Passes the key code to the tracing hook, then hands the event on unchanged, so key
        // handling stays with the superclass.
        NBSActionInstrumentation.onKeyDownAction(showIndex,getClass().getName());
        return super.onKeyDown(showIndex, event);
    }

    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int position) {
            // Moving the pager also fires onPageSelected, which sets the same tab and applies the
            // swipe-back rule; the direct call here repeats the selection.
            mViewPager.setCurrentItem(position);
            mTabLayout.setItemSelected(position);
        }
    };

    @Override
    protected void onRestart() {
        // Each lifecycle override below only wraps the superclass call with tracing hooks and adds
        // no behaviour of its own.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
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
