/*
 * Shows a game's detail page. It reads the game id from the intent, builds a collapsing header
 * over a one-fragment pager, fetches game info for the header and lets a logged-in user claim a
 * gift code shown in a dialog. The id must be read before setupView, whose adapter builds its
 * fragment from it, and before request, which puts it in the URL. A type 3 SubscriptionEvent makes
 * the next resume retry the gift request.
 */
package com.ralvador.game.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import android.support.design.widget.FloatingTextView;
import android.support.design.widget.MyCollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.game.R;
import com.ralvador.game.ui.fragment.GameDetailFragment;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.model.GameDetailModel;
import com.ralvador.news.model.GameInfoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.GameDetailHeadView;
import com.ralvador.news.view.GiftDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@NBSInstrumented
public class GameDetailActivity extends BaseActivity {
    /**
     * Intent extra key shared by getIntent and getIntentValue.
     */
    private static final String GAME_ID = "gameId";
    public NBSTraceUnit _nbs_trace;
    private String mGameId; //比赛ID
    /**
     * Game info from the detail request; null until a response with data.game arrives, and getGift
     * stops while it is null.
     */
    private GameInfoModel mModel;
    private GameDetailHeadView mHeadInfoView;


    private GameDetailPagerAdapter mBaseAdapter;
    private Toolbar mToolbar;
    private FloatingTextView mFloatTextView;
    private TextView mTitleTextView;
    private AppBarLayout mAppBarLayout;
    private View mTitleLayout;
    /**
     * Set by a type 3 SubscriptionEvent and consumed on the next onResume, which then calls
     * getGift once.
     */
    private boolean mGiftDialogShow;


    public GameDetailActivity() {
    }

    /**
     * The caller must pass a non-empty id other than "0", or the activity closes itself in
     * onCreate.
     */
    public static Intent getIntent(Context context, String gameId) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra(GAME_ID, gameId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // Registration happens even when the id check fails, which keeps it paired with the
        // unconditional unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (getIntentValue()) {
            setupView();

            request();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void setupView() {

        mHeadInfoView = (GameDetailHeadView) findViewById(R.id.head_info_view);
        FlingLeftViewPager mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(1);
        // The adapter builds its fragment from mGameId while it is constructed, so getIntentValue
        // must already have run.
        mBaseAdapter = new GameDetailPagerAdapter(this.getSupportFragmentManager());
        mViewPager.setAdapter(mBaseAdapter);
        mFloatTextView = (FloatingTextView) findViewById(R.id.title);
        mFloatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onTitleVisibleChanged(boolean visible) {
                // When reported visible, the toolbar shows the game title, if loaded, on the title
                // color; otherwise it clears the text and turns transparent.
                if (visible) {
                    if (mModel != null && !TextUtils.isEmpty(mModel.getTitle())) {
                        mTitleTextView.setText(mModel.getTitle());
                    }
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    mTitleTextView.setText("");
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {
            }

            @Override
            public void onPaddingChanged(int paddingTop) {
            }

        });
        mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Posting defers the sizing until setupView has returned, so mTitleLayout, assigned
        // further down, is set when read.
        mToolbar.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                // From API 19 the toolbar grows by the status bar height and pads its content
                // below it: a 48px title layout with a 24px status bar gives height 72 and top
                // padding 24. That final height becomes the floating title's threshold.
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
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTitleLayout = findViewById(R.id.title_layout);
        //调整bg_header的比例，使得图片不变形。
        FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.layout_banner);
        // Banner height is half the screen width, a 2:1 box; the division is on ints, so a 1081px
        // wide screen gives 540.
        float width = getResources().getDisplayMetrics().widthPixels / 2;
        bannerLayout.setLayoutParams(new MyCollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(width)));

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports offset 0 when fully expanded and negative values while
                // collapsing, so the fragment's swipe is on only while the header is fully open.
                if (verticalOffset >= 0) {
                    mBaseAdapter.getCurrentFragment().setSwipeEnabled(true);
                } else {
                    mBaseAdapter.getCurrentFragment().setSwipeEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The flag is cleared right after the call, so one event yields at most one retry.
        if (mGiftDialogShow) {
            getGift();
            mGiftDialogShow = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        // Applies the slide-right exit animation to every finish call.
        super.finish();
        this.overridePendingTransition(0, R.anim.slide_right_out);
    }


    /**
     * Empty, missing or "0" ids trigger onBackPressed and return false, so onCreate skips view
     * setup and the request.
     */
    public boolean getIntentValue() {
        String gameId = getIntent().getStringExtra(GAME_ID);
        if (TextUtils.isEmpty(gameId) || "0".equals(gameId)) {
            onBackPressed();
            return false;
        }
        mGameId = getIntent().getStringExtra(GAME_ID);
        return true;
    }

    public void request() {
        // The raw id is appended as game_id, e.g. id 123 gives baseUrl +
        // "/game/detail?game_id=123".
        String url = ApiConfig.Endpoints.baseUrl + "/game/detail" + "?game_id=" + mGameId;
        addRequest(new GsonRequest(url,
                GameDetailModel.class, getHeader(), new Listeners.ResponseListener<GameDetailModel>() {
            @Override
            public void onResponse(GameDetailModel model) {
                handleDetail(model);
            }

            public void handleDetail(GameDetailModel model) {
                // A response missing data or data.game is dropped silently, leaving mModel as it
                // was; only the error listener shows a toast.
                if (model == null || model.getData() == null || model.getData().getGame() == null) {
                    return;
                }
                mModel = model.getData().getGame();
                mHeadInfoView.setupBaseInfo(mModel, OnGiftClickListener);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.request_fail));
            }
        }));
    }


    class GameDetailPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One fixed page; getItem and getCurrentFragment both hand back this stored instance
         * instead of creating new ones.
         */
        Fragment[] fragments = new Fragment[1];

        GameDetailPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments[0] = GameDetailFragment.newInstance(mGameId);
        }

        GameDetailFragment getCurrentFragment() {
            return (GameDetailFragment) fragments[0];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    /**
     * Passed to the header view with the game info; each tap runs the full gift flow in getGift.
     */
    private View.OnClickListener OnGiftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            getGift();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void showGiftDialog(String title, final String content) {
        // Nothing is shown unless both title and code are non-empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        // Confirming copies the gift code to the clipboard and shows a success toast.
        GiftDialog dialog = new GiftDialog(GameDetailActivity.this, new GiftDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                AppUtils.copyToClipboard(GameDetailActivity.this, content);
                ToastUtil.show(getResources().getString(R.string.game_get_gift_success));
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setContent(content);
    }

    /**
     * Checks run in order: a logged-out user is sent to the login route and nothing else happens,
     * missing game info stops silently, and network type 2 ends with the not_network toast.
     */
    private void getGift() {
        //处理登陆状态
        if (!AppUtils.isLoggedIn(GameDetailActivity.this)) {

            ARouter.getInstance().build("/BnUserCenter/Login")
                    .withBoolean("jump_when_success", false)
                    .navigation();
            return;
        }
        if (mModel == null) {

            return;
        }
        //处理无网络
        if (NetworkUtils.getNetworkType(GameDetailActivity.this) == 2) {
            ToastUtil.showToast(context, getResources().getString(R.string.not_network));
            return;
        }
        // The gift button stays disabled from here until the success runnable or the error
        // listener re-enables it.
        mHeadInfoView.setGiftBtnClickable(false);

        // The gift URL carries only the game id; headers from getHeader are set just before the
        // request is queued.
        String getGiftUrl = ApiConfig.Endpoints.baseUrl + "/gift/recive?game_id=" + mGameId;

        PostRequest request = new PostRequest(
                0,
                getGiftUrl, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleGift(response);
            }

            public void handleGift(final String response) {
                // The response is handled in a zero-delay postDelayed runnable, which first
                // re-enables the button.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHeadInfoView.setGiftBtnClickable(true);
                        try {
                            JSONObject jsonData = NBSJSONObjectInstrumentation.init(response);
                            // With data.info present, its title and code are read, an analytics
                            // event named get_gift_ plus the game id is logged and the dialog
                            // opens. Without data, the server's message is toasted, or the generic
                            // failure text when it is empty.
                            if (jsonData.has("data") && jsonData.getJSONObject("data") != null) {
                                JSONObject data = jsonData.getJSONObject("data").getJSONObject("info");
                                if (data != null) {
                                    String title = data.getString("title");
                                    String content = data.getString("code");
                                    MobclickAgent.onEvent(AppContextHolder.getContext(), "get_gift_" + mGameId);
                                    showGiftDialog(title, content);
                                } else {
                                    ToastUtil.show(getResources().getString(R.string.request_fail));
                                }

                            } else {
                                String msg = jsonData.getString("message");
                                ToastUtil.show(TextUtils.isEmpty(msg) ? getResources().getString(R.string.request_fail) : msg);
                            }
                        } catch (JSONException e) {
                            mHeadInfoView.setGiftBtnClickable(true);
                            ToastUtil.show(getResources().getString(R.string.request_fail));
                            e.printStackTrace();
                        }
                    }
                }, 0);

            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHeadInfoView.setGiftBtnClickable(true);
                ToastUtil.show(getResources().getString(R.string.request_fail));
            }
        }
        );
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    /**
     * Only type 3 arms the gift retry; other types and null events are ignored.
     */
    public void onEvent(SubscriptionEvent event) {
        if (event == null) return;
        if (event.type == 3) {
            mGiftDialogShow = true;
        }
    }


    @Override
    public String getScheme() {

        // Passes "data/game" and the current game id to the base class's getScheme.
        return super.getScheme("data/game", mGameId);
    }

    /**
     * Key down作为用户行为被记录
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The remaining overrides only wrap the superclass calls with tracing instrumentation.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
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
