/*
 * Shows one news video: a player fragment at the top, a two-page pager below with a comment page
 * and an info page, and a bottom bar for writing comments, favouriting and liking. onCreate reads
 * the id, type and an optional list item from the launching intent, and init binds the views,
 * builds the pager and adds the video fragment. init then calls request, whose response fills both
 * pages and starts the reward request and, for the "feed" type, the related-video request. mNewsId
 * and mVideoEntity are shared by every request, button and callback, and mNeedAddVideoFragment
 * lets the player fragment be inserted only once per video. A RelatedVideoEvent switches the page
 * to another id by resetting that state and running init again. Rotation and fullscreen go through
 * the shared VideoPlayerController singleton, driven by configuration changes, the orientation
 * sensor and toggleScreen.
 */
package com.ralvador.news;

import android.app.Activity;
import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.player.entity.FeedVideoRelatedEntity;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.event.FavouriteEvent;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.fragment.VideoFragment2;
import com.ralvador.news.fragment.VideoInfoFragment;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.LikeView;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.viewmodel.BottomBarVM;
import com.ralvador.videolib.player.VideoPlayerListener;
import com.ralvador.videolib.player.VideoPlayerController;
import com.ralvador.videolib.utils.OrientationSensor;
import com.alvoro.core.CoreUtils;
import com.renrebex.video.JZVideoPlayer;
import com.github.mzule.activityrouter.annotation.Router;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.TextureRenderLayoutOption;
import com.ss.ttvideoengine.TTVideoEngine;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router
public class NewsVideoActivity extends BaseFragmentActivity {
    /**
     * Prefix for statistics pings; callers append an event name and "&id=", so the info tab click
     * for id "12" pings STAT_POINT + "info_tab&id=12".
     */
    public static final String STAT_POINT = ApiConfig.ApiEndpoints.STAT_URL + "video_detail?type=";
    public static final String TAG = "NewsVideoActivity";
    private NewsVideoEntity mVideoEntity;
    private AudioManager mAudioManager;
    private FrameLayout mFullscreenContainer;
    private OrientationSensor mOrientationSensor;
    private VideoPlayerListener mPlayerListener;
    private VideoFragment2 mVideoFragment;
    private String mNewsId;
    private String mType;
    private TaskReportUtils taskReportUtils;
    private ImageView mBackBtn;
    private ImageView favButton;
    private VideoInfoFragment mVideoInfoFragment;
    private FlingLeftViewPager mViewPager;
    private TabItemLayout mTabItemLayout;
    private BaseCommentFragment mHotCommentFragment;
    private TextView mEditComment;
    private View titleBarView;
    /**
     * Action waiting on a login that was started from this page: -1 means none, 0 opens the
     * comment editor and 1 sends a favourite request; onResume runs it only if the user is now
     * logged in, and always resets it to -1.
     */
    private int jump = -1;
    private TextView mCommentCount;
    private ImageView iv_bottom_comment;

    private FlingLeftViewPager.OnFlingLeftViewPagerListener mOnFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
        }
    };
    /**
     * Keeps the pager and the tab strip on the same index whichever one the user touches; clicking
     * index 0 also sends the "info_tab" statistics ping for the current id.
     */
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int pos) {
            mViewPager.setCurrentItem(pos);
            mTabItemLayout.setItemSelected(pos);
            if (pos == 0) {
                AppService.sendUaUrl(context, STAT_POINT + "info_tab&id=" + mNewsId);
            }
        }
    };
    /**
     * Swipes only reach this listener, so it records the page in mPosition (read by
     * onActivityResult) and moves the tab highlight to match.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            mTabItemLayout.setItemSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Favourite button; needs a login, and when logged out it only opens the login route without
     * setting jump, so nothing is retried after logging in.
     */
    private View.OnClickListener favBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isLogin(context)) {
                if (mVideoEntity == null)return;
                // Passes the current collected flag, which requestFavourite maps to an action: not
                // collected sends "create", collected sends "destroy". The button state changes
                // only when the response arrives.
                requestFavourite(mNewsId, mVideoEntity.isCollected());
                // Posted at once, before the server has answered.
                EventBus.getDefault().post(new FavouriteEvent());
                // The analytics click event is counted only when adding a favourite, not when
                // removing one.
                if (!mVideoEntity.isCollected()) {
                    MobclickAgent.onEvent(AppContextHolder.getContext(), "article_favorites_click");
                }
            } else {
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .navigation();
            }
        }
    };
    /**
     * List item passed in by the caller, which lets the player start before the detail request
     * returns; resetVideoFragment clears it.
     */
    private NewsGsonModel mEntity;
    /**
     * Play state handed over by the list (default -1), forwarded unchanged to the video fragment.
     */
    private int mPlayState;
    /**
     * Comment box; when logged out it opens login and sets jump to 0 so onResume opens the editor
     * after a successful login.
     */
    private View.OnClickListener mEditCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.isLogin(context)) {
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .navigation();
                jump = 0;
                return;
            }
            Intent intent = new Intent(NewsVideoActivity.this, CreateCommentActivity.class);
            intent.putExtra("NEWS_ID_KEY", mNewsId);
            intent.putExtra("source_key", "source_news_video");
            intent.putExtra("source", "source_news_video");
            // Request code 1 is the one onActivityResult checks to return to the comment page
            // after a post.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.activity_up, 0);
        }
    };
    /**
     * Set only in onConfigurationChanged; back presses and toggleScreen read it to decide whether
     * to leave landscape.
     */
    private boolean isLandScape;
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };
    /**
     * Bottom comment counter: shows pager page 0, which the adapter fills with the comment
     * fragment, and scrolls that list to its first comment.
     */
    private View.OnClickListener mCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTabItemLayout.setItemSelected(0);
            mViewPager.setCurrentItem(0);
            if (mHotCommentFragment != null) {
                mHotCommentFragment.scrollToFirstComment();
            }
        }
    };
    // 传感器方向变化时，仅在播放器允许旋转时才切换屏幕方向
    private OrientationSensor.OnOrientationListener onOrientationListener = new OrientationSensor.OnOrientationListener() {
        @Override
        public void onPortrait(int orientation) {
            if (VideoPlayerController.getInstance().isRotationEnabled()) {
                setRequestedOrientation(orientation);
            }
        }

        @Override
        public void onLandscape(int orientation) {
            if (VideoPlayerController.getInstance().isRotationEnabled()) {
                setRequestedOrientation(orientation);
            }
        }
    };

    /**
     * Like button; it is first bound in onCreate, after init.
     */
    LikeView mLikeIv;
    BottomBarVM bottomBarVM;
    /**
     * Pager index last reached by swiping.
     */
    private int mPosition;
    private boolean mNeedShowAds;//是否展示广告

    /**
     * Builds a launch intent with only "id" and "type". With no list item extra, mEntity stays
     * null, so the player fragment is added only when request() returns a video hash.
     */
    public static Intent getIntent(Context context, String type, String newsId) {
        Intent intent = new Intent(context, NewsVideoActivity.class);
        intent.putExtra("id", newsId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video);
        // Registered before init so onEvent can receive RelatedVideoEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(NewsVideoActivity.this);
        Intent intent = getIntent();
        // The extras are read before init because init uses the id and the list item straight
        // away.
        mNewsId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        mEntity = intent.getParcelableExtra("extra_video_list_item");
        mPlayState = intent.getIntExtra("extra_video_list_state", -1);
        mNeedShowAds = intent.getBooleanExtra("extra_video_list_ads_show", true);
        // Seeds the entity from the list item so the favourite button shows the saved state before
        // the network answer comes.
        if (mEntity != null) {
            mVideoEntity = mEntity.getVideo_info();
        }
        setSwipeBackEnable(true);
        setLeftEnable(false);
        init();
        if (AppUtils.isLogin(context)) {
            // Created only for users who are logged in when the page opens, so onPause must
            // null-check it.
            this.taskReportUtils = new TaskReportUtils(this, mNewsId);
        }
        // Makes the status bar translucent; init has already sized the title bar spacer to the
        // status bar height on API 19+ to make room for it.
        setFullScreenWithStatusBar(this);
        // Built again in onRestart, because onStop stops it.
        mOrientationSensor = new OrientationSensor(this, onOrientationListener);
        mLikeIv = (LikeView) findViewById(R.id.news_like);
        mLikeIv.setLikeIv(R.drawable.bottom_like, R.drawable.bottom_like_nomal, false);
        // Only the first tap (click count 0) sends a like through the view model; every tap plays
        // the like animation and sets the icons.
        mLikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeIv.getClickNum() == 0) {
                    bottomBarVM.like(mNewsId, 1);
                }
                mLikeIv.onLike(false, "", true);
                mLikeIv.setLikeIv(R.drawable.bottom_like, R.drawable.bottom_like_nomal, true);
            }
        });
        // Assigned after the click listener is attached; the listener reads this field only when
        // tapped, so by then it is set.
        bottomBarVM = ViewModelHelper.of(this).get(BottomBarVM.class);
        // Tied to this activity's lifecycle, so updates arrive only while it is active; every
        // update just redraws the liked icon.
        bottomBarVM.likeLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                updateLikeState(integer);
            }

            public void updateLikeState(@Nullable Integer integer) {
                mLikeIv.setLikeIv(R.drawable.bottom_like, R.drawable.bottom_like_nomal, true);
            }
        });
    }

    /**
     * Runs from onCreate and again from onEvent when a related video is chosen, so each run
     * rebinds the views and builds a new pager adapter and fragments for the current mNewsId. An
     * empty id shows a toast and finishes.
     */
    private void init() {
        if (TextUtils.isEmpty(mNewsId)) {
            ToastUtil.show(context, getString(R.string.news_inexistence));
            finish();
        } else {
            // Sends the click statistic and stores the id in AdsReadStore each time a video is
            // opened, including related videos.
            AppService.sendUaUrl(context, ApiConfig.ApiEndpoints.API_URL + "/archive/app/click/" + mNewsId);
            AdsReadStore.save(context, mNewsId);
            mTabItemLayout = (TabItemLayout) findViewById(R.id.tab_layout);
            mEditComment = (TextView) findViewById(R.id.news_detail_edit_comment);
            favButton = (ImageView) findViewById(R.id.news_detail_fav);
            mCommentCount = (TextView) findViewById(R.id.tv_bottom_comment);
            mFullscreenContainer = (FrameLayout) findViewById(R.id.fullscreenContainer);
            mBackBtn = (ImageView) findViewById(R.id.back);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
            mViewPager.setOnFlingLeftViewPagerListener(mOnFlingLeftViewPagerListener);
            // From API 19 the window has a translucent status bar, so the title bar spacer takes
            // the status bar height to keep content below it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                titleBarView = findViewById(R.id.title_bar);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBarView.getLayoutParams();
                params.height = AppUtils.getStatusBarHeight(this);
            }
            findViewById(R.id.layout_bottom_comment).setOnClickListener(mCommentListener);
            mEditComment.setHint(getString(R.string.hint_create_comment));
            mEditComment.setOnClickListener(mEditCommentListener);
            iv_bottom_comment = (ImageView) findViewById(R.id.iv_bottom_comment);

            // A missing entity shows the button unselected; request() sets it again from the
            // server data.
            if (mVideoEntity != null && mVideoEntity.isCollected()) {
                favButton.setSelected(true);
            } else {
                favButton.setSelected(false);
            }
            favButton.setOnClickListener(favBtnListener);
            // The adapter's constructor also assigns mVideoInfoFragment and mHotCommentFragment,
            // which the request callbacks and onActivityResult use.
            VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), mNewsId);
            mViewPager.setAdapter(videoPagerAdapter);
            mViewPager.setOnPageChangeListener(onPageChangeListener);
            // The pager has two pages, so a limit of 2 keeps the off-screen page alive and able to
            // take setData calls.
            mViewPager.setOffscreenPageLimit(2);
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mTabItemLayout.setTabItemLayoutListener(tabItemLayoutListener);
            // Tab titles in order, with index 0 selected; request() rebuilds them and keeps the
            // current position.
            mTabItemLayout.setupData(new ArrayList<String>() {
                {
                    add(getString(R.string.video_detail));
                    add(getString(R.string.video_info));
                }
            }, 0);
            requestAudioFocus();
            // Does nothing when no list item was passed or a player fragment was already added for
            // this id.
            addVideoFragment(mEntity, mNeedShowAds);
            request();
        }
    }

    private void requestAudioFocus() {

    }

    private void abandonAudioFocus() {

    }

    /**
     * Time of the latest onResume; onPause reports the difference as view duration.
     */
    private long mStartEnterTime;

    @Override
    protected void onResume() {
        super.onResume();
        mStartEnterTime = System.currentTimeMillis();
        // Acts on a pending action from before the login screen; if login was cancelled the action
        // is dropped because jump is reset below.
        if (jump != -1) {
            if (AppUtils.isLogin(this)) {
                if (jump == 0) {
                    Intent intent = new Intent(NewsVideoActivity.this, CreateCommentActivity.class);
                    intent.putExtra("NEWS_ID_KEY", mNewsId);
                    intent.putExtra("source_key", "source_news_video");
                    // Unlike the comment box listener, this uses startActivity, so no request code
                    // 1 result comes back to onActivityResult.
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_up, 0);
                } else if (jump == 1) {
                    if (mVideoEntity != null) {
                        requestFavourite(mNewsId, !mVideoEntity.isCollected());
                    }
                }
            }
        }
        jump = -1;
        TTVideoEngine.onResume();

        // The controller is a singleton shared with other screens, so each resume sets the top-bar
        // flag and installs this page's back and fullscreen callbacks again.
        VideoPlayerController.getInstance().setConfig("controller_top_enable", isLandScape);
        // The listener is kept in mPlayerListener so onDestroy can tell whether the controller
        // still holds this page's instance.
        VideoPlayerController.getInstance().setListener(mPlayerListener = new VideoPlayerListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onToggleScreen() {
                toggleScreen();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TTVideoEngine.onPause();
        abandonAudioFocus();
        // Players are released only when the page is finishing, so a page that is merely covered
        // keeps its player.
        if(isFinishing()){
            JZVideoPlayer.releaseAllVideos();
        }
        if (taskReportUtils != null) {
            this.taskReportUtils.stopTimer();
        }
        // Reports time since the last resume, e.g. resumed at 10 000 ms and paused at 15 000 ms
        // reports 5 000 ms.
        AnalyticsHelper.reportDuration(System.currentTimeMillis() - mStartEnterTime, mNewsId, getPreRefer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(NewsVideoActivity.this);
        mOrientationSensor.stop();
        // The screen that resumed in its place may have set its own callbacks already.
        if (VideoPlayerController.getInstance().getListener() == mPlayerListener) {
            VideoPlayerController.getInstance().setListener(null);
        }
        // Clears keep-screen-on so it does not outlive the page.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped in both onStop and onDestroy; onRestart makes a fresh sensor after a stop.
        mOrientationSensor.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mOrientationSensor = new OrientationSensor(this, onOrientationListener);
    }

    /**
     * Fetches video details from API_URL + "/v2/" + type + "/video_info/" + id, e.g. type "feed"
     * and id "12" give ".../v2/feed/video_info/12".
     */
    public void request() {
        String url = ApiConfig.ApiEndpoints.API_URL + "/v2/" + mType + "/video_info/" + mNewsId;
        addRequest(new GsonRequest<>(url, NewsVideoEntity.class, getHeader(), new Response.ResponseListener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity response) {
                // Callbacks can arrive after the page closes; isDestroyed exists only from API 17,
                // so older devices check only isFinishing.
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                handleResponse(response);
            }

            // Replaces the entity with the server copy; a null entity or empty video URL turns the
            // page into the empty state and skips every follow-up request.
            public void handleResponse(NewsVideoEntity entity) {
                mVideoEntity = entity;
                if(mVideoEntity == null || TextUtils.isEmpty(mVideoEntity.getUrl())){
                    showEmpty();
                    return;
                }
                // The player fragment is built from the response only when a video hash is
                // present, and addVideoFragment ignores it if a fragment from the list item is
                // already in place. The "play" ping is still sent in that case.
                if (!TextUtils.isEmpty(entity.getVideo_hash())) {
                    NewsGsonModel newsGsonModel = new NewsGsonModel();
                    newsGsonModel.setTitle(entity.getTitle());
                    newsGsonModel.setThumb(entity.getVideo_thumb());
                    newsGsonModel.setId(entity.getId());
                    newsGsonModel.setVideo_info(entity);
                    addVideoFragment(newsGsonModel, mNeedShowAds);
                    AppService.sendUaUrl(context, STAT_POINT + "play&id=" + mNewsId);
                }
                // Rebuilds the tab titles but keeps the current tab position.
                mTabItemLayout.setupData(new ArrayList<String>() {
                    {
                        add(getString(R.string.video_detail));
                        add(getString(R.string.video_info));
                    }
                }, mTabItemLayout.getPosition());
                // Both fragments exist because init created the adapter before this request was
                // sent.
                mVideoInfoFragment.setData(mVideoEntity);
                mHotCommentFragment.setData(mVideoEntity);
                if (mVideoEntity.isCollected()) {
                    favButton.setSelected(true);
                } else {
                    favButton.setSelected(false);
                }
                if (mVideoEntity.isShow_comments()) {
                    // An empty total shows "0".
                    mCommentCount.setText(TextUtils.isEmpty(entity.getComments_total()) ? "0" : entity.getComments_total());
                    mCommentCount.setVisibility(View.VISIBLE);
                    iv_bottom_comment.setVisibility(View.VISIBLE);
                } else {
                    // With comments turned off, the comment page shows its notice, the comment box
                    // is disabled with a different hint, and the counter and icon are hidden.
                    mHotCommentFragment.showNotComments();
                    mEditComment.setHint(getString(R.string.hint_create_comment_show));
                    mEditComment.setEnabled(false);
                    mCommentCount.setVisibility(View.GONE);
                    iv_bottom_comment.setVisibility(View.GONE);
                }
                //只有feed流进来的，需要尾部显示相关推荐
                if ("feed".equals(mType) && mVideoEntity != null && mVideoEntity.getAuthor() != null) {
                    requestFeedVideo(mVideoEntity.getAuthor().getId());
                }
                // Runs only after a successful detail response, so the reward handler finds a
                // non-null mVideoEntity to merge into.
                requestReward();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                // Only a 404 shows a toast, using the server's message when one can be parsed; the
                // info page shows its empty state for any error.
                if (error.networkResponse != null && error.networkResponse.getStatusCode() == 404) {
                    ErrorEntity errorEntity = AppUtils.parseError(error);
                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                        ToastUtil.show(context, errorEntity.getMessage());
                    } else {
                        ToastUtil.show(context, getString(R.string.request_fail));
                    }
                }
                mVideoInfoFragment.showEmpty();
            }
        }));
    }

    /**
     * Hides the article area and shows the bundled 404 image from the app assets.
     */
    private void showEmpty() {
        findViewById(R.id.ll_article_content).setVisibility(View.GONE);
        ((UnifyImageView)findViewById(R.id.sdv_empty)).setImageURI(Uri.parse("asset:///images/404_bg.png"));
    }

    /**
     * 添加视频Fragment
     *
     * @param newsGsonModel
     */
    private void addVideoFragment(NewsGsonModel newsGsonModel, boolean isShowAds) {
        // mNeedAddVideoFragment keeps this to one fragment per video; resetVideoFragment turns it
        // back on when a related video is opened.
        if (newsGsonModel != null && mNeedAddVideoFragment) {
            NewsVideoEntity videoEntity = newsGsonModel.getVideo_info();
            if (videoEntity == null) {
                return;
            }
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.video_container);
            // Missing sizes become 0, which selects the default 16:9 box below.
            int width = CoreUtils.valueOrDefault(videoEntity.getVideo_width(), 0);
            int height = CoreUtils.valueOrDefault(videoEntity.getVideo_height(), 0);

            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            // Wider-than-tall videos get a 16:9 box (0.5625 × screen width, e.g. 1080 px wide
            // gives 607 px high); taller or square videos get a square box as high as the screen
            // is wide; unknown sizes use 16:9.
            if (width != 0 && height != 0) {
                if (width * 1f / height > 1) {
                    layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 0.5625f);
                } else {
                    layoutParams.height = ScreenUtils.getScreenWidth(this);
                }
            } else {
                layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 0.5625f);
            }
            frameLayout.setLayoutParams(layoutParams);

            // commitAllowingStateLoss lets this run from a network callback after the state has
            // been saved without throwing.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mVideoFragment = VideoFragment2.newInstance(newsGsonModel, mPlayState, mNewsId, isShowAds);
            transaction.replace(R.id.video_container, mVideoFragment);
            transaction.show(mVideoFragment);
            transaction.commitAllowingStateLoss();
            mNeedAddVideoFragment = false;
        }
    }

    /**
     * Starts true so the first list item or first detail response can insert the player.
     */
    private boolean mNeedAddVideoFragment = true;

    /**
     * Clears mEntity as well, so init's addVideoFragment call for the new id does nothing and the
     * player arrives with the detail response.
     */
    private void resetVideoFragment() {
        mVideoFragment = null;
        mNeedAddVideoFragment = true;
        mEntity = null;
    }

    /**
     * Fetches the reward list for the current id and merges status, list and tips into the
     * existing entity instead of replacing it, then hands that entity to the comment page.
     */
    private void requestReward() {
        String url = ApiConfig.ApiEndpoints.API_URL + "/v2/reward/list/" + mNewsId;
        addRequest(new GsonRequest<>(url, NewsVideoEntity.class, getHeader(), new Response.ResponseListener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity response) {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                handleResponse(response);

            }

            public void handleResponse(NewsVideoEntity entity) {
                if (mVideoEntity == null || entity == null) {
                    return;
                }
                mVideoEntity.setStatus(entity.getStatus());
                mVideoEntity.setList(entity.getList());
                mVideoEntity.setTips(entity.getTips());
                mHotCommentFragment.rewardUpdate(mVideoEntity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                // Same 404 toast as the detail request, but the info page shows empty only on a
                // network error.
                if (error.networkResponse != null && error.networkResponse.getStatusCode() == 404) {
                    ErrorEntity errorEntity = AppUtils.parseError(error);
                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                        ToastUtil.show(context, errorEntity.getMessage());
                    } else {
                        ToastUtil.show(context, getString(R.string.request_fail));
                    }
                }
                if (NetworkUtils.isNetworkError(error)) {
                    mVideoInfoFragment.showEmpty();
                }
            }
        }));
    }

    /**
     * Related videos for feed items: a POST with the author id and app version in the body, plus
     * version and relate_id in the query string.
     */
    private void requestFeedVideo(long id) {
        String VideoUrl = ApiConfig.ApiEndpoints.API_URL + "/v2/article/feed/column?version=" + AppUtils.getVersion(this) + "&relate_id=" + mNewsId;
        Map params = new HashMap();
        params.put("id", id + "");
        params.put("version", AppUtils.getVersion(context) + "");
        // 1 为 POST 请求
        addRequest(new GsonRequest<>(1, VideoUrl, FeedVideoRelatedEntity.class, getHeader(), params, new Response.ResponseListener<FeedVideoRelatedEntity>() {
            @Override
            public void onResponse(FeedVideoRelatedEntity response) {
                // A null response or data object is ignored; an empty feed list still calls
                // addData with an empty list.
                if (response == null || response.getData() == null) {
                    return;
                }
                handleResponse(response);
            }

            public void handleResponse(FeedVideoRelatedEntity entity) {
                FeedVideoRelatedEntity.EntityData data = entity.getData();
                List<NewsVideoEntity> newsGsonModels = new ArrayList<>();
                if (data.getFeeds() != null && !data.getFeeds().isEmpty()) {
                    for (FeedVideoRelatedEntity.Video video : data.getFeeds()) {
                        // Each related feed item is wrapped in a NewsVideoEntity built with the
                        // constant 45 and the feed item attached.
                        NewsVideoEntity model = new NewsVideoEntity(45);
                        model.setFeedVideo(video);
                        newsGsonModels.add(model);
                    }
                }
                // Appends the related items to the info page together with the account's user id
                // from the same response.
                mVideoInfoFragment.addData(newsGsonModels, entity.getData().getAccount().getUser_id());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    /**
     * 收藏
     */
    private void requestFavourite(final String id, final boolean isCollected) {
        // Not collected means "create" and collected means "destroy", giving URLs such as
        // "/favourites/create/12".
        final String action = !isCollected ? "create" : "destroy";
        addRequest(new GsonRequest<>(ApiConfig.ApiEndpoints.API_URL + "/favourites/" + action + "/" + id, FavouriteEntity.class, getHeader(), new Response.ResponseListener<FavouriteEntity>() {
            @Override
            public void onResponse(FavouriteEntity response) {
                handleResponse(response);
            }

            public void handleResponse(FavouriteEntity entity) {
                if (entity != null) {
                    // Any non-null create response counts as success; a destroy counts only when
                    // the response's destroy field is the string "true", otherwise nothing changes
                    // and no toast appears.
                    if (action.equals("create")) {
                        mVideoEntity.setCollected(true);
                        favButton.setSelected(true);
                        ToastUtil.show(getApplicationContext(), getString(R.string.fav_success));
                    } else {
                        if (entity.getDestroy() != null && "true".equals(entity.getDestroy())) {
                            mVideoEntity.setCollected(false);
                            ToastUtil.show(getApplicationContext(), getString(R.string.cancel_success));
                            favButton.setSelected(false);
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity response = AppUtils.parseError(error);
                if (response != null) {
                    // Error code 41201 is handled like a successful create: the item is marked
                    // collected and the success toast shows.
                    if (response.getErrCode() == 41201) {
                        mVideoEntity.setCollected(true);
                        favButton.setSelected(true);
                        ToastUtil.show(getApplicationContext(), getString(R.string.fav_success));
                        return;
                    }
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtil.show(getApplicationContext(), response.getMessage());
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        }));
    }

    /**
     * EventBus delivers RelatedVideoEvent here; only events whose newsId matches the current page
     * act. The stat URL is built before mNewsId changes, so "from" holds the old id and "id" the
     * new one.
     */
    public void onEvent(final RelatedVideoEvent event) {
        if (event.newsId.equals(mNewsId)) {
            String url = ApiConfig.ApiEndpoints.STAT_URL + "200?type=" + mType + "_relate_video_click&id=" + event.videoId + "&from=" + mNewsId;
            // Stops every player before the new id's fragments replace the old ones.
            JZVideoPlayer.releaseAllVideos();
            AppService.sendUaUrl(context, url);
            mNewsId = event.videoId;
            resetVideoFragment();
            init();
        }
    }

    /**
     * Share action, which needs the detail entity. The link falls back to a share URL built from
     * the id; the text uses the description, then the title, then nothing; mini-program details
     * are added only when the entity allows them.
     */
    public void onClick(View view) {
        if (mVideoEntity != null) {
            String shareUrl;
            if (TextUtils.isEmpty(mVideoEntity.getShare())) {
                shareUrl = "http://www.newsportal.example/share/article/" + mNewsId;
            } else
                shareUrl = mVideoEntity.getShare();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(mVideoEntity.getDescription())) {
                builder.append(mVideoEntity.getDescription());
            } else {
                if (!TextUtils.isEmpty(mVideoEntity.getTitle()))
                    builder.append(mVideoEntity.getTitle());
            }
            if (mVideoEntity.isShare_miniprogram()) {
                ShareHelper.share(this, !TextUtils.isEmpty(mVideoEntity.getTitle()) ? mVideoEntity.getTitle() : "", builder.toString(), shareUrl,
                        !TextUtils.isEmpty(mVideoEntity.getThumb()) ? mVideoEntity.getThumb() : null, "article", mNewsId, null, mVideoEntity.share_miniprogram, mVideoEntity.miniprogram_id,
                        mVideoEntity.miniprogram_path, mVideoEntity.miniprogram_thumb, null);
            } else
                ShareHelper.share(this, !TextUtils.isEmpty(mVideoEntity.getTitle()) ? mVideoEntity.getTitle() : "", builder.toString(), shareUrl,
                        !TextUtils.isEmpty(mVideoEntity.getThumb()) ? mVideoEntity.getThumb() : null, "article", mNewsId, null);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "article_share_click");
        }
    }


    /**
     * Request code 1 with result 1 comes back from the comment editor and jumps to the comment
     * page if it is not showing. Every result is then passed to both pager fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            if (mPosition != 0) {
                mTabItemLayout.setItemSelected(0);
                mViewPager.setCurrentItem(0);
            }
        }

        if (mHotCommentFragment != null) {
            mHotCommentFragment.onActivityResult(requestCode, resultCode, data);
        }
        mVideoInfoFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fullscreen without rotation, used for portrait videos; toggleScreen sets it and
     * onBackPressed reads it.
     */
    private boolean mVideoIsFullScreen;

    /**
     * Back first leaves landscape or in-place fullscreen and closes the page only after that.
     */
    @Override
    public void onBackPressed() {
        if (isLandScape || mVideoIsFullScreen) {
            toggleScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides status and navigation bars in immersive mode; on API 28+ the layout also extends into
     * the display cutout along the short edges.
     */
    private void hideSystemUI() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 显示状态栏
     */
    private void showSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Rotating to landscape enters fullscreen with the ads flag true, so the player's aspect ratio
     * is not forced to fill width; portrait leaves it. The controller then gets the new
     * orientation flags.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            change2Fullscreen(true);
        } else {
            exitFullscreen();
        }
        VideoPlayerController.getInstance().setConfig("controller_top_enable", isLandScape);
        VideoPlayerController.getInstance().setConfig("isLandscape", isLandScape);
    }

    /**
     * Shows the title bar again and clears the black fullscreen background; continuePlay is posted
     * so it runs after the current main-thread work.
     */
    private void exitFullscreen() {
        titleBarView.setVisibility(View.VISIBLE);
        mFullscreenContainer.setBackgroundColor(Color.TRANSPARENT);
        mFullscreenContainer.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoFragment != null) {
                    mVideoFragment.continuePlay();
                }
            }
        });
        showSystemUI();
    }

    /**
     * Moves the player into the fullscreen container with a new texture render view; passing
     * false, as toggleScreen does for portrait videos, also sets fill-width aspect ratio.
     */
    private void change2Fullscreen(final boolean isShowAds) {
        mFullscreenContainer.setBackgroundColor(Color.BLACK);
        titleBarView.setVisibility(View.GONE);
        VideoPlayerController.getInstance().attachActivity(this, 4);

        if(!isShowAds){
            VideoPlayerController.getInstance().setAspectRatio(AspectRatio.AspectRatio_FILL_WIDTH);
        }
        TextureRenderLayoutOption renderView = new TextureRenderLayoutOption();
        VideoPlayerController.getInstance().setRenderView(renderView);
        VideoPlayerController.getInstance().attachContainer(mFullscreenContainer, true);
        hideSystemUI();
    }

    /**
     * Videos that are not portrait go fullscreen by rotating the screen, and
     * onConfigurationChanged does the rest; portrait videos switch in-place fullscreen without
     * rotating. mVideoFragment must already be set when this runs.
     */
    private void toggleScreen() {
        if (mVideoFragment.getVideoOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (isLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (mVideoIsFullScreen) {
                mVideoIsFullScreen = false;
                exitFullscreen();
            } else {
                mVideoIsFullScreen = true;
                change2Fullscreen(false);
            }
        }
    }

    /**
     * 实现全屏全透明效果
     *
     * @param activity
     */

    public static void setFullScreenWithStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            ViewCompat.setFitsSystemWindows(parent, false);
            parent.setClipToPadding(true);
        }
    }

    /**
     * Page name used by the base activity.
     */
    @Override
    public String getPageGenericName() {
        return "/article/video_detail";
    }


    /**
     * Asks a page to open another video: videoId is the video to show, and newsId is the page that
     * should react.
     */
    public static class RelatedVideoEvent {
        String videoId;
        String newsId;

        public RelatedVideoEvent(String videoId, String newsId) {
            this.videoId = videoId;
            this.newsId = newsId;
        }
    }


    /**
     * Two fixed pages: index 0 holds the comment fragment and index 1 the info fragment. Its
     * constructor also sets the activity's fields for both fragments.
     */
    class VideoPagerAdapter extends FragmentStatePagerAdapter {
        Fragment[] fragments;

        VideoPagerAdapter(FragmentManager fm, String newsId) {
            super(fm);
            mVideoInfoFragment = VideoInfoFragment.newInstance(newsId,mType);
            mHotCommentFragment = BaseCommentFragment.newInstance("source_news_video", newsId, getPose(),"feed".equals(mType));
            fragments = new Fragment[]{
                    mHotCommentFragment,
                    mVideoInfoFragment
            };
        }

        @Override
        public Fragment getItem(int position) {
            // position is 0 or 1, bounded by getCount.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
