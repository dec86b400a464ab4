/*
 * Shows one user's profile page. The user comes from the launching intent, either as a serialized
 * profile or as a bare user_id. The header is filled from that partial data at once, and the full
 * profile is then fetched from the server and the header and tab counts are repainted. A view
 * pager holds four fragments for posts, replies, followed users and followers, and it stays in
 * step with a tab strip in both directions. The shared mProfileEntity is read by every
 * view-filling step and request. Follow, block and count-change events update it in place.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.PendantItemModel;
import com.ralvador.news.entity.ProfileEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.PersonalFollowedFragment;
import com.ralvador.news.fragment.PersonalFollowerFragment;
import com.ralvador.news.fragment.PersonalNewsFragment;
import com.ralvador.news.fragment.PersonalPublishFragment;
import router.SchemeRouter;
import com.ralvador.news.model.gson.UserGameModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PendantUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.PersonalMoreDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable both as a routed path and through an explicit intent via start(). Either way, onCreate
 * must find a profile or a non-empty user_id extra, or it finishes at once.
 */
@Route(path = "/app/PersonalInfoCenter")
@Router
@NBSInstrumented
public class PersonalInfoCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent key for a serialized ProfileUser. onCreate reads it first and falls back to a plain
     * "user_id" string extra when it is absent.
     */
    public static final String EXTRA_PROFILE_USER = "profile_user";
    public NBSTraceUnit _nbs_trace;
    private FlingLeftViewPager mViewPager;
    private TabItemLayout mTabLayout;
    private ImageView mHeadImg;
    private Button mFollowBtn;
    private UnifyImageView mHeadVip;
    private TextView mLocation;
    private TextView mIntroduction;
    private TextView mUsername;
    private TextView mUserUp;
    private ImageView mProgressBar;
    private ImageView genderImageView;
    private View mEmptyIcon;
    private TextView mEmptyText;
    private View mEmptyView;
    private LinearLayout mSignFanLayout;
    private TextView mTeamFanTv;
    private LinearLayout mHeaderInfoLy;
    private ImageView mHeaderTitleBg;
    private TextView mIdentifyTv;
    private LinearLayout mGameLy;
    private UnifyImageView mGameIv;
    private TextView mGameTv;
    private UnifyImageView mHeaderBg;
    private LinearLayout mContainerPendant;

    private ProgressDialog dialog;
    private PersonalInfoPagerAdapter mAdapter;
    /**
     * The profile being shown. It is seeded from the intent, and its id is URL-encoded in
     * onCreate. A successful profile response replaces the whole object, while follow, block and
     * count callbacks change its fields in place.
     */
    private ProfileUser mProfileEntity;
    private ImageView mMoreReportIv;

    private FloatingTextView floatTextView;
    private Toolbar toolbar;
    private TextView titleTextView;

    /**
     * Largest bottom edge of the tab strip seen so far, in screen coordinates. It starts at 0 and
     * only grows, and each increase is pushed to all four fragments.
     */
    private int listRectTop;

    /**
     * The pager reports a left fling through this listener, and the screen closes, so the fling
     * works as a swipe-back gesture.
     */
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = () -> finish();

    /**
     * When the user swipes between pages, the matching tab is highlighted. The instrumentation
     * enter and exit calls bracket that work.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            mTabLayout.setItemSelected(position);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * This is the reverse direction: a tapped tab moves the pager and highlights itself. Together
     * with the page listener, tabs and pages stay aligned whichever one the user touches.
     */
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int index) {
            mViewPager.setCurrentItem(index);
            mTabLayout.setItemSelected(index);
        }
    };
    /**
     * A logged-out user is sent to the login screen with jump_when_success set to false and this
     * page's scheme as the return target. A logged-in user toggles the relation through
     * requestFollow().
     */
    private View.OnClickListener followOnClickListener = view -> {
        if (!AppUtils.isLogin(getApplicationContext())) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("jump_when_success", false);
            SchemeRouter.route(context, intent, getScheme());
        } else {
            requestFollow();
        }
    };
    LinearLayout mCoachLayout;
    TextView mRank;
    /**
     * Opens the large avatar in the picture viewer and does nothing when no large URL is known.
     * The finally block makes the exit instrumentation call run even if opening the viewer throws.
     */
    private View.OnClickListener mHeadOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                if (!TextUtils.isEmpty(mProfileEntity.avatar_large)) {
                    ShowPicActivity.showPictures(PersonalInfoCenterActivity.this, mProfileEntity.avatar_large);
                }
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The profile is resolved before setContentView, so invalid input finishes before any
        // layout is inflated. Each early return still calls activityCreateEndIns so the trace
        // started here is closed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mProfileEntity = (ProfileUser) getIntent().getSerializableExtra(EXTRA_PROFILE_USER);
        if (mProfileEntity == null) {
            // With no serialized profile, a bare user_id extra is enough to build a stub holding
            // only the id. The rest of the profile arrives later from request().
            String user_id = getIntent().getStringExtra("user_id");
            if (TextUtils.isEmpty(user_id)) {
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
            mProfileEntity = new ProfileUser();
            mProfileEntity.setId(user_id);
        }
        // The id "0" is refused with a toast, and no page is shown.
        if ("0".equals(mProfileEntity.getId())) {
            ToastUtil.show(this, getString(R.string.noname_nopage));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Reached when a serialized profile arrived without an id. The screen cannot build any of
        // its URLs, so it closes.
        if(mProfileEntity.id==null){
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // The id is encoded once here because it is concatenated straight into request URLs such
        // as /users/profile/{id} and /user/follow/{id}. For example, "a b" becomes "a+b". UTF-8 is
        // always supported in Java, so the catch does not run in practice; if it did, the raw id
        // would be kept.
        try {
            mProfileEntity.setId(URLEncoder.encode(mProfileEntity.id, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_personal_info_center);
        mIntroduction = (TextView) findViewById(R.id.introduction);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
        mUserUp = (TextView) findViewById(R.id.user_up);
        mProgressBar = (ImageView) findViewById(R.id.view_list_empty_progress);
        mUsername = (TextView) findViewById(R.id.username);
        mTabLayout = (TabItemLayout) findViewById(R.id.tab_layout);
        genderImageView = (ImageView) findViewById(R.id.gender);
        mEmptyIcon = findViewById(R.id.icon);
        mLocation = (TextView) findViewById(R.id.location);
        mEmptyView = findViewById(R.id.empty_layout);
        mHeadImg = (ImageView) findViewById(R.id.head_img);
        mEmptyText = (TextView) findViewById(R.id.view_list_empty_text);
        mFollowBtn = (Button) findViewById(R.id.follow_btn);
        mHeadVip = (UnifyImageView) findViewById(R.id.head_vip);
        mSignFanLayout = (LinearLayout) findViewById(R.id.sign_fan_layout);
        mTeamFanTv = (TextView) findViewById(R.id.team_fan_tv);
        mIdentifyTv = (TextView) findViewById(R.id.identify_tv);
        mGameLy = (LinearLayout) findViewById(R.id.game_ly);
        mGameIv = (UnifyImageView) findViewById(R.id.game_iv);
        mGameTv = (TextView) findViewById(R.id.game_tv);
        mHeaderInfoLy = (LinearLayout) findViewById(R.id.header_info);
        mHeaderTitleBg = (ImageView) findViewById(R.id.header_title_bg);
        mHeaderBg = (UnifyImageView) findViewById(R.id.header_bg);
        mContainerPendant = (LinearLayout) findViewById(R.id.container_pendant);
        mMoreReportIv = (ImageView) findViewById(R.id.more_report_iv);

        // The more icon opens the menu for unfollowing and blocking (showPupDialog).
        mMoreReportIv.setOnClickListener(view -> showPupDialog());
        // The adapter's field initializer creates all four fragments from mProfileEntity and its
        // id. That is why the adapter must be built only after the profile checks above.
        mAdapter = new PersonalInfoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        // With four pages, a limit of 3 keeps every page alive once created, whichever page is
        // current. So fragments are not torn down while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);
        // The order of these four titles must match the fragments array and the counts lists
        // passed to every later updateTabNames call. Index 0 starts selected.
        mTabLayout.setupData(new ArrayList<String>() {{
            add(getString(R.string.comment));
            add(getString(R.string.perinfo_reply));
            add(getString(R.string.follow));
            add(getString(R.string.fans));
        }}, 0);

        floatTextView = (FloatingTextView) findViewById(R.id.title);
        // The floating title reports when the header scrolls past its threshold. On show, the
        // compact toolbar title and plain title background replace the header info and image. On
        // hide, the reverse happens. The visibility checks skip redundant toggles when the same
        // state is reported again.
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onButtonVisibleChanged(boolean b) {

            }

            @Override
            public void onTitleVisibleChanged(boolean b) {
                if (b && titleTextView.getVisibility() != View.VISIBLE){
                    titleTextView.setVisibility(View.VISIBLE);
                    mHeaderInfoLy.setVisibility(View.INVISIBLE);
                    mHeaderTitleBg.setVisibility(View.VISIBLE);
                    mHeaderBg.setVisibility(View.GONE);
                } else if (!b && titleTextView.getVisibility() != View.GONE) {
                    titleTextView.setVisibility(View.GONE);
                    mHeaderInfoLy.setVisibility(View.VISIBLE);
                    mHeaderTitleBg.setVisibility(View.GONE);
                    mHeaderBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPaddingChanged(int padding) {

            }
        });
        // The listener above dereferences titleTextView. This binding must therefore be done
        // before the first visibility callback, which can only come after the user scrolls.
        titleTextView = (TextView) findViewById(R.id.toolbar_title);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The work is posted so that toolbar_layout has already been measured. On API 19 and
        // later, the toolbar grows by the status bar height and takes it as top padding, because
        // the title area is drawn under the status bar. For example, a layout of 168 px plus a 72
        // px status bar gives a height of 240, a header top padding of 120, and a floating
        // threshold of 240.
        toolbar.post(() -> {
            if (Build.VERSION.SDK_INT >= 19){
                toolbar.getLayoutParams().height = findViewById(R.id.toolbar_layout).getHeight() + AppUtils.getStatusBarHeight(context);
                toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
            } else {
                toolbar.getLayoutParams().height = findViewById(R.id.toolbar_layout).getHeight();
            }
            mHeaderInfoLy.setPadding(0, toolbar.getLayoutParams().height / 2, 0, 0);
            floatTextView.setThreshold(toolbar.getLayoutParams().height);
        });

        mCoachLayout = (LinearLayout) findViewById(R.id.coach_layout);
        mRank = (TextView) findViewById(R.id.rank);
        // Clicks on the coach row are handled by this activity's own onClick.
        mCoachLayout.setOnClickListener(this);

        // setupView first paints whatever the intent carried, which is often just the id, avatar
        // and username. request() then fetches the full profile and calls setupView again.
        setupView();
        request();
        mEmptyView.setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // Applies the "position" extra now that the pager has its adapter.
        setCurrentFragment();
        MobclickAgent.onEvent(AppContextHolder.getContext(), "user_home_page_show");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reads the "position" extra, defaulting to 0 (the first tab), and selects both the page and
     * its tab. Opening on position 3, the followers tab, also fires reSetFollowers().
     */
    public void setCurrentFragment() {
        Intent params = getIntent();
        if (params != null) {
            int position = params.getIntExtra("position", 0);
            if (mViewPager != null && mTabLayout!=null) {
                mViewPager.setCurrentItem(position);
                mTabLayout.setItemSelected(position);
            }
            if(position == 3){
                reSetFollowers();
            }
        }

    }

    /**
     * Posts to /user/followers with the session headers. The response and any error are both
     * discarded, so nothing on this screen changes when the call completes.
     */
    private void reSetFollowers() {
        PostRequest request = new PostRequest(ApiConfig.ApiEndpoints.baseUrl + "/user/followers", new Listeners.ResponseListener() {
            public void handleResponse(String s) {

            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Opens the logged-in user's own profile at the given tab, and does nothing when no user is
     * stored. It fills only avatar, id and username so the header can draw at once. A context that
     * is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, int position) {
        AppInitializer.init(context);
        UserEntity user = UserDao.getCurrentUser(context);
        if (user != null) {
            Intent intent = new Intent(context, PersonalInfoCenterActivity.class);
            ProfileUser profileUser = new ProfileUser();
            profileUser.setAvatar(user.getAvatar());
            profileUser.setId(String.valueOf(user.getId()));
            profileUser.setUsername(user.getUsername());
            intent.putExtra(EXTRA_PROFILE_USER, profileUser);
            intent.putExtra("position", position);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Unregistering here mirrors the registration in onResume. As a result, CountChangedEvent is
     * only received while the screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every exit path goes through here, including the fling listener and the back button, so each
     * one gets the slide-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * Checked on every touch before dispatch, slide-out is enabled only on the first page. On the
     * other pages, horizontal drags move the pager instead of closing the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeadBg() {
        int resId = R.drawable.selector_bg_personal;
        if (AppUtils.isNumeric(mProfileEntity.id)) {
            long user_id = Long.parseLong(mProfileEntity.id);
            resId = getRandomHeadBg(user_id);
            PointF pointF = new PointF(0.5f, 0);
            mHeaderBg.getHierarchy().setActualImageFocusPoint(pointF);
            Uri uri = Uri.parse("res://com.ralvador.news/" + resId);
            if (uri != null) {
                mHeaderBg.setImageURI(uri);
            }
        }
        // This runs after the numeric branch, so a blocked user's dark background replaces the
        // per-id one.
        if(mProfileEntity.isBlocked()){
            PointF pointF = new PointF(0.5f, 0);
            mHeaderBg.getHierarchy().setActualImageFocusPoint(pointF);
            Uri uri = Uri.parse("res://com.ralvador.news/"+R.drawable.black_bg_big);
            if (uri != null) {
                mHeaderBg.setImageURI(uri);
            }
        }
    }

    /**
     * Called twice, once from onCreate with intent data and once after the profile arrives. Most
     * branches set both their shown and hidden states so that the second call overwrites the
     * first. The username and introduction are only written when non-empty, so earlier text stays
     * otherwise.
     */
    private void setupView() {
        String id = AppUtils.getUserId(this);
        // On the viewer's own profile, the more/report icon is hidden.
        if (TextUtils.equals(mProfileEntity.id, String.valueOf(id))) {
            mMoreReportIv.setVisibility(View.GONE);
        } else {
            mMoreReportIv.setVisibility(View.VISIBLE);
        }
        setHeadBg();
        if (!TextUtils.isEmpty(mProfileEntity.username)) {
            mUsername.setText(mProfileEntity.username);
            titleTextView.setText(mProfileEntity.username);
        }

        // Posted so it runs after the username has been laid out. The first identity pendant (type
        // "identity" or from "ident") becomes the avatar badge and is removed from the list, so it
        // is not drawn again among the row pendants. Breaking right after the removal keeps the
        // loop index valid. The container width is then set from the remaining pendants before
        // they are drawn.
        mUsername.post(() -> {
            if(CoreUtils.isNotEmpty(mProfileEntity.newpendant)){
                for (int x = 0; x < mProfileEntity.newpendant.size(); x++) {
                    PendantItemModel pendantItemModel = mProfileEntity.newpendant.get(x);
                    if (pendantItemModel != null) {
                        if (TextUtils.equals(pendantItemModel.type, "identity") || TextUtils.equals(pendantItemModel.from, "ident")) {
                            mHeadVip.setImageURI(pendantItemModel.url);
                            mProfileEntity.newpendant.remove(x);
                            break;
                        }
                    }
                }

                int usernameWidth = PendantUtil.getPendantWidth(mProfileEntity.newpendant);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainerPendant.getLayoutParams();
                params.width = usernameWidth;
                mContainerPendant.setLayoutParams(params);
                mContainerPendant.setVisibility(View.VISIBLE);
                mContainerPendant.removeAllViews();
                PendantUtil.show(this, getActivity(), mContainerPendant, mProfileEntity.newpendant, "user_info_page", true, -1, false);
            }
        });

        // Highlights the characters from index 6 up to, but not including, the last one. For a
        // 10-character introduction, length is 9, so characters 6 to 8 are coloured and the last
        // is not. Introductions shorter than 7 characters are shown unstyled.
        if (!TextUtils.isEmpty(mProfileEntity.introduction)) {
            int length = mProfileEntity.introduction.length() - 1;
            SpannableString introduction = new SpannableString(mProfileEntity.introduction);
            if (length >= 6) {
                introduction.setSpan(new ForegroundColorSpan(0xFF16B13A), 6, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mIntroduction.setText(introduction);
        }
        // The span runs from index 2 for as many characters as the count has digits. For example,
        // 1234 colours indices 2 to 6. This relies on the user_introduction format placing the
        // number right after a two-character prefix.
        int length = String.valueOf(mProfileEntity.getUp_total()).length();
        SpannableString up_total = new SpannableString(getString(R.string.user_introduction, String.valueOf(mProfileEntity.getUp_total())));
        up_total.setSpan(new ForegroundColorSpan(0xFF16B13A), 2, length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mUserUp.setText(up_total);

        ImageLoader.display(mHeadImg, mProfileEntity.avatar);
        // The click listener is attached only when a small avatar exists. The listener itself then
        // also requires avatar_large.
        if (!TextUtils.isEmpty(mProfileEntity.avatar)) {
            mHeadImg.setOnClickListener(mHeadOnClickListener);
        }
        mFollowBtn.setOnClickListener(followOnClickListener);

        // A known region phrase is shown after a fixed prefix. Otherwise the "location unknown"
        // string is shown.
        if (mProfileEntity.getRegion() != null && !TextUtils.isEmpty(mProfileEntity.getRegion().phrase)) {
            mLocation.setText("来自" + mProfileEntity.getRegion().phrase);
        } else {
            mLocation.setText(getString(R.string.location_unknow));
        }
        if ("male".equals(mProfileEntity.gender)) {
            genderImageView.setVisibility(View.VISIBLE);
            genderImageView.setBackgroundResource(R.drawable.personal_male);
        } else if ("female".equals(mProfileEntity.gender)) {
            genderImageView.setVisibility(View.VISIBLE);
            genderImageView.setBackgroundResource(R.drawable.personal_female);
        } else {
            genderImageView.setVisibility(View.GONE);
        }
        // The follow button shows only when relation equals "follow", ignoring case. Any other
        // value hides it, and unfollowing is then reached through the more menu's cancelFollow.
        if ("follow".equalsIgnoreCase(mProfileEntity.relation)) {
            mFollowBtn.setVisibility(View.VISIBLE);
        } else {
            mFollowBtn.setVisibility(View.GONE);
        }
        // Builds the team and signature line. With a team, the text is the team name plus a fixed
        // fan label, with a separator added only if a signature follows. The signature is appended
        // last. If both are empty, the whole row is hidden. The team icon is attached only when
        // there is a team.
        Drawable drawable = null;
        String info = "";
        if (mProfileEntity.hometeam != null && !TextUtils.isEmpty(mProfileEntity.hometeam.getName())) {
            drawable = getResources().getDrawable(R.drawable.default_team_icon);
            if (!TextUtils.isEmpty(mProfileEntity.signature)){
                info = "球迷  |  ";
            }else{
                info = "球迷";
            }
            info = mProfileEntity.hometeam.getName() + info;
        }
        if (!TextUtils.isEmpty(mProfileEntity.signature)) {
            info += mProfileEntity.signature;
        }
        if (TextUtils.isEmpty(info)) {
            mSignFanLayout.setVisibility(View.GONE);
        } else {
            mSignFanLayout.setVisibility(View.VISIBLE);
            mTeamFanTv.setText(info);
            if (drawable != null) {
                mTeamFanTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        if (!TextUtils.isEmpty(mProfileEntity.identintro)) {
            mIdentifyTv.setVisibility(View.VISIBLE);
            mIdentifyTv.setText(mProfileEntity.identintro);
        } else {
            mIdentifyTv.setVisibility(View.GONE);
        }

        // Builds the game summary from fixed labels and the model's values. Tapping it turns
        // gameModel.url into an intent through the scheme router, and the intent is started only
        // if some activity resolves it. A URL with no handler is ignored without a message.
        if (mProfileEntity.user_game_info != null) {
            UserGameModel gameModel = mProfileEntity.user_game_info;
            mGameLy.setVisibility(View.VISIBLE);
            mGameIv.setImageURI(gameModel.avatar);
            StringBuilder sb = new StringBuilder();
            sb.append("阵型偏好:").append(gameModel.lineups).append("    ");
            sb.append("身价:").append(gameModel.worth).append("    ");
            sb.append("懂超联赛排名:").append(gameModel.dqd_league_rank).append("  >    ");
            mGameTv.setText(sb);
            mGameLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        Intent intent = SchemeRouter.buildIntent(PersonalInfoCenterActivity.this,gameModel.url);
                        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } finally {
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            });
        } else {
            mGameLy.setVisibility(View.GONE);
        }

        // Each part of the coach text is added only when non-empty, and only the later parts carry
        // leading spaces. So if the formation is empty but the value is set, the text begins with
        // spaces.
        if (mProfileEntity.wsjl_game_info != null) {
            mCoachLayout.setVisibility(View.VISIBLE);

            String text = "";
            if (!TextUtils.isEmpty(mProfileEntity.wsjl_game_info.formation)) {
                text = "阵型偏好:" + mProfileEntity.wsjl_game_info.formation;
            }
            if (!TextUtils.isEmpty(mProfileEntity.wsjl_game_info.value)) {
                text += "    身价:" + mProfileEntity.wsjl_game_info.value;
            }
            if (!TextUtils.isEmpty(mProfileEntity.wsjl_game_info.rank)) {
                text += "    懂超联赛排名:" + mProfileEntity.wsjl_game_info.rank;
            }
            mRank.setText(text);
        } else {
            mCoachLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The choice is deterministic: the id's last decimal digit picks one of ten drawables, so the
     * same user always gets the same header. For example, id 12347 gives 7, which selects bg8. A
     * negative id gives a negative remainder in Java, for example -3, and falls to the default.
     */
    private int getRandomHeadBg(long user_id) {
        int resId = R.drawable.selector_bg_personal;
        int num = (int) (user_id % 10);
        switch (num) {
            case 0:
                resId = R.drawable.personal_head_bg1;
                break;
            case 1:
                resId = R.drawable.personal_head_bg2;
                break;
            case 2:
                resId = R.drawable.personal_head_bg3;
                break;
            case 3:
                resId = R.drawable.personal_head_bg4;
                break;
            case 4:
                resId = R.drawable.personal_head_bg5;
                break;
            case 5:
                resId = R.drawable.personal_head_bg6;
                break;
            case 6:
                resId = R.drawable.personal_head_bg7;
                break;
            case 7:
                resId = R.drawable.personal_head_bg8;
                break;
            case 8:
                resId = R.drawable.personal_head_bg9;
                break;
            case 9:
                resId = R.drawable.personal_head_bg10;
                break;
            default:
                resId = R.drawable.selector_bg_personal;
                break;
        }
        return resId;
    }

    private void requestFollow() {
        // The endpoint is chosen from the current relation: /user/unfollow/{id} when
        // AppUtils.isFollowing says the viewer already follows, and /user/follow/{id} otherwise. A
        // modal, non-cancelable progress dialog is shown after the request is queued, and both
        // callbacks cancel it. The dialog is created once and reused by later requests.
        PostRequest request = new PostRequest(0, ApiConfig.ApiEndpoints.baseUrl + "/user/" + (AppUtils.isFollowing(mProfileEntity.relation) ? "unfollow" : "follow") + "/" + mProfileEntity.getId(), new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String result) {
                if (dialog != null) {
                    dialog.cancel();
                }
                // An empty body returns without any toast. Only a non-empty "relation" counts as
                // success; a missing key or a JSON error falls through to the failure toast below.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject resultJSON = NBSJSONObjectInstrumentation.init(result);
                    if (resultJSON.has("relation")) {
                        String relation = resultJSON.getString("relation");
                        if (!TextUtils.isEmpty(relation)) {
                            // 关注、取消关注提醒
                            boolean is_follow = AppUtils.isFollowing(mProfileEntity.relation);
                            if (AppUtils.needSyncFollow(getApplicationContext(), is_follow ? 1 : 0)) {
                                AppService.sendCheckUserFollow(getApplicationContext());
                            }

                            // The new relation is stored before the counters are adjusted, so the
                            // sign of the ±1 follows the new state. For example, going from not
                            // following to following adds 1 to this user's followers_total and 1
                            // to the logged-in user's following_total, which UserDao then
                            // persists.
                            mProfileEntity.setRelation(relation);

                            UserEntity user = AppUtils.getLoginUser(context);
                            if (user != null) {
                                int following_total = user.following_total;
                                if (AppUtils.isFollowing(mProfileEntity.relation)) {
                                    mProfileEntity.followers_total += 1;
                                    following_total += 1;
                                } else {
                                    mProfileEntity.followers_total -= 1;
                                    following_total -= 1;
                                }

                                UserDao.updateFollowingTotal(context, following_total);
                            }

                            // Refreshes the tab counts. The viewed user's own following_total is
                            // left unchanged, because it counts whom that user follows.
                            mTabLayout.updateTabNames(new ArrayList<String>() {{
                                add(getString(R.string.comment));
                                add(getString(R.string.perinfo_reply));
                                add(getString(R.string.follow));
                                add(getString(R.string.fans));
                            }}, new ArrayList<String>() {{
                                add(mProfileEntity.post_total + "");
                                add(mProfileEntity.reply_total + "");
                                add(mProfileEntity.following_total + "");
                                add(mProfileEntity.followers_total + "");
                            }});

                            // A relation of "follow" again means the viewer no longer follows, so
                            // the button reappears. Any other relation hides it.
                            if ("follow".equalsIgnoreCase(mProfileEntity.relation)) {
                                mFollowBtn.setVisibility(View.VISIBLE);
                                ToastUtil.show(context.getString(R.string.lty_un_follow_success));
                            } else {
                                ToastUtil.show(context.getString(R.string.lty_follow_success));
                                mFollowBtn.setVisibility(View.GONE);
                            }
                            String userId = mProfileEntity.getId();
                            // Broadcasts the affected profile's id, which is the URL-encoded form
                            // set in onCreate, so other screens can react to the relation change.
                            EventBus.getDefault().post(new UserIdEvent(userId));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.show(context, context.getString(R.string.threadl_failed));
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.cancel();
                }

                // The default message is replaced by the server's ErrorEntity message when the
                // error body parses and carries a non-empty one. A parse failure keeps the
                // default. The body bytes are decoded with the platform default charset.
                String message = context.getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.getData() != null){
                    try {
                        String errorMsg = new String(error.networkResponse.getData());
                        ErrorEntity entity = JSON.parseObject(errorMsg, ErrorEntity.class);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())){
                            message = entity.getMessage();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                ToastUtil.show(context, message);
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Blocks the user when status is "1" and unblocks for any other value, as the success branch
     * shows. Success requires the response "code" to read "0". JSONObject.getString turns a
     * numeric 0 into "0", so either form matches. Only black_status is updated locally.
     */
    private void requestBlacklist(final String status){
        PostRequest request = new PostRequest(1, ApiConfig.ApiEndpoints.baseUrl + "/v3/useract/app/user/black", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String result) {
                if (dialog != null) {
                    dialog.cancel();
                }

                if(TextUtils.isEmpty(result)){
                    ToastUtil.show("操作失败");
                    return;
                }

                try {
                    JSONObject response = NBSJSONObjectInstrumentation.init(result);
                    if (response.has("code")) {
                        if (TextUtils.equals("0", response.getString("code"))) {
                            if(TextUtils.equals(status, "1")){
                                ToastUtil.show("已屏蔽该用户");
                                mProfileEntity.black_status = true;
                            }else {
                                ToastUtil.show("已取消屏蔽");
                                mProfileEntity.black_status = false;
                            }
                        }else{
                            ToastUtil.show("操作失败");
                        }
                    }else{
                        ToastUtil.show("操作失败");
                    }
                } catch (JSONException e) {
                    // On a JSON parse error, the exception's own message is shown as the toast.
                    ToastUtil.show(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.cancel();
                }

                ToastUtil.show("操作失败");
            }
        });

        // These are form parameters. black_user_id is the id as encoded in onCreate.
        request.setParams(new HashMap<String, String>(){{
            put("black_user_id", mProfileEntity.id);
            put("type", "2");
            put("status", status);
        }});

        request.setHeaders(getHeader());
        addRequest(request);
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void request() {
        // Fetches the full profile from /users/profile/{id}, tagged with the app version and
        // platform, and parses it into ProfileEntity through the session headers.
        String url = ApiConfig.ApiEndpoints.baseUrl + "/users/profile/" + mProfileEntity.id + "?version=" + ApiConfig.AppState.version
                + "&platform=android";
        addRequest(new GsonRequest(url, ProfileEntity.class, getHeader(), new Listeners.ResponseListener<ProfileEntity>() {
            @Override
            public void onResponse(ProfileEntity response) {
                if (response != null && response.user != null) {
                    // The server's user object replaces the whole profile. Fields that came only
                    // from the intent are dropped, and setupView works on fresh lists.
                    mProfileEntity = response.user;
                    // created_at serves as the sign of a complete profile. Without it, the header
                    // and tabs are not repainted, but the tab-position update and the empty-view
                    // handling below still run.
                    if (mProfileEntity.created_at != null){
                        setupView();

                        mTabLayout.updateTabNames(new ArrayList<String>() {{
                            add(getString(R.string.comment));
                            add(getString(R.string.perinfo_reply));
                            add(getString(R.string.follow));
                            add(getString(R.string.fans));
                        }}, new ArrayList<String>() {{
                            add(mProfileEntity.post_total + "");
                            add(mProfileEntity.reply_total + "");
                            add(mProfileEntity.following_total + "");
                            add(mProfileEntity.followers_total + "");
                        }});

                        // Only the posts and replies fragments take the new profile. The other two
                        // were built from the id alone.
                        if (mAdapter.fragments != null && mAdapter.fragments.length > 1 && mAdapter.fragments[0] != null && mAdapter.fragments[1] != null) {
                            ((PersonalPublishFragment) mAdapter.fragments[0]).updateProfileUser(mProfileEntity);
                            ((PersonalNewsFragment) mAdapter.fragments[1]).updateProfileUser(mProfileEntity);
                        }
                    }

                    // The tab strip's global bottom edge is where the fragment lists begin. A
                    // value is pushed only when it exceeds the stored one, and only when all four
                    // fragments exist. For example, a first reading of 600 beats 0 and is pushed,
                    // and a later 580 is ignored.
                    Rect rect = new Rect();
                    mTabLayout.getGlobalVisibleRect(rect);
                    if (rect.bottom > listRectTop) {
                        listRectTop = rect.bottom;
                        if (mAdapter == null || mAdapter.fragments == null || mAdapter.fragments.length != 4) {
                            return;
                        }
                        ((PersonalPublishFragment) mAdapter.fragments[0]).setListRectTop(listRectTop);
                        ((PersonalNewsFragment) mAdapter.fragments[1]).setListRectTop(listRectTop);
                        ((PersonalFollowedFragment) mAdapter.fragments[2]).setListRectTop(listRectTop);
                        ((PersonalFollowerFragment) mAdapter.fragments[3]).setListRectTop(listRectTop);
                    }
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    // A response without a user shows the empty state: the spinner is hidden and
                    // the message and icon are shown.
                    mEmptyView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                    mEmptyIcon.setVisibility(View.VISIBLE);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mEmptyView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
                mEmptyIcon.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * The event bus delivers this on the main thread. Type 0 sets the following count and any
     * other type sets the followers count, after which all four tab labels are rebuilt.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CountChangedEvent event) {
        if (event.type == 0) {
            mProfileEntity.following_total = event.count;
        } else {
            mProfileEntity.followers_total = event.count;
        }
        mTabLayout.updateTabNames(new ArrayList<String>() {{
            add(getString(R.string.comment));
            add(getString(R.string.perinfo_reply));
            add(getString(R.string.follow));
            add(getString(R.string.fans));
            }},
                new ArrayList<String>() {{
                    add(mProfileEntity.post_total + "");
                    add(mProfileEntity.reply_total + "");
                    add(mProfileEntity.following_total + "");
                    add(mProfileEntity.followers_total + "");
                }});
    }

    /**
     * The transparent title is used only from KitKat (API 19) on, which matches the status-bar
     * padding added to the toolbar in onCreate.
     */
    @Override
    public boolean needTitleTransparent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Only the coach row is handled. Its scheme is routed only when the profile, its coach info
     * and a non-empty scheme all exist, and the intent is started only if the router returned one.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch (v.getId()) {
                case R.id.coach_layout:
                    if (mProfileEntity != null && mProfileEntity.wsjl_game_info != null && !TextUtils.isEmpty(mProfileEntity.wsjl_game_info.scheme)) {
                        Intent intent = SchemeRouter.getInstance().buildIntent(this, mProfileEntity.wsjl_game_info.scheme);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Passes "user/index" and the profile id, or an empty id when there is no profile, to the base
     * class. The result is the return target handed to the login screen.
     */
    @Override
    public String getScheme() {
        String id = "";
        if (mProfileEntity != null) {
            id = mProfileEntity.id;
        }
        return super.getScheme("user/index", id);
    }


    /**
     * Both menu actions require login and otherwise route to the login screen. Blocking (status
     * "1") first asks for confirmation in a second dialog, while other statuses are sent at once.
     * The dialog's data is set after show() is called.
     */
    private void showPupDialog() {
        PersonalMoreDialog dialog = new PersonalMoreDialog(this){
            @Override
            public void cancelFollow() {
                if (!AppUtils.isLogin(PersonalInfoCenterActivity.this.getApplicationContext())) {
                    Intent intent = new Intent(PersonalInfoCenterActivity.this.context, LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    SchemeRouter.route(PersonalInfoCenterActivity.this.context, intent, PersonalInfoCenterActivity.this.getScheme());
                } else {
                    requestFollow();
                }
            }

            @Override
            public void doBlackAction(String status) {
                if (!AppUtils.isLogin(PersonalInfoCenterActivity.this.getApplicationContext())) {
                    Intent intent = new Intent(PersonalInfoCenterActivity.this.context, LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    SchemeRouter.route(PersonalInfoCenterActivity.this.context, intent, PersonalInfoCenterActivity.this.getScheme());
                } else if(status.equals("1")) {
                    NewConfirmDialog dialog = new NewConfirmDialog(PersonalInfoCenterActivity.this.context, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            requestBlacklist(status);
                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    });
                    dialog.show();
                    dialog.setTitle("确定屏蔽该用户？");
                    dialog.setConfirm("确定屏蔽");
                    dialog.setCancel("再想想");
                    dialog.setContentAndPadding("屏蔽后无法在评论区看到TA发表的内容，也不会收到TA对你的回复提醒");
                }else{
                    requestBlacklist(status);
                }
            }
        };
        dialog.show();
        dialog.setData(mProfileEntity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates all four fragments eagerly, in its field initializer, when the adapter is
     * constructed, reading the outer mProfileEntity. getItem returns those same instances. The
     * fixed count of 4 must match the array and the tab titles.
     */
    class PersonalInfoPagerAdapter extends FragmentStatePagerAdapter {

        Fragment[] fragments = new Fragment[] {
                PersonalPublishFragment.newInstance(mProfileEntity, "post", getPreRefer()),//发帖
                PersonalNewsFragment.newInstance(mProfileEntity, "reply", getPreRefer()),//回复
                PersonalFollowedFragment.newInstance(mProfileEntity.id, getPreRefer()),
                PersonalFollowerFragment.newInstance(mProfileEntity.id, getPreRefer())
        };

        PersonalInfoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments[position];
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    /**
     * Posted to the bus to change one tab count. Type 0 means the following count and any other
     * type the followers count. count has package access, so only code in this package can read it
     * directly.
     */
    public static final class CountChangedEvent {
        public int type;
        int count;

        public CountChangedEvent(int i, int count) {
            type = i;
            this.count = count;
        }
    }

    /**
     * Carries the id of the profile whose follow relation just changed. The constructor has
     * package access.
     */
    public static final class UserIdEvent {
        public String userId;

        UserIdEvent(String userId) {
            this.userId = userId;
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only add instrumentation around the superclass calls. The
        // start and stop hooks report the activity to the app-state monitor.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
