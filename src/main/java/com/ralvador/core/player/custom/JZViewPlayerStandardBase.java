/*
 * A shared base for standard video player views that adds a tip layout, thumbnail, duration and
 * size texts, a back button, a danmaku overlay and a banner ad to the JZ player. Playback goes
 * through startPlay or startVideo, and both reach startWithDanmaku, which builds the danmaku
 * helper on first use and rewinds it. Only one view owns a danmaku helper at a time.
 * removeAndGetDanmakuView hands it over and clears the field, and startWindowFullscreen and
 * playOnThisJzvd move it between this view and the player in CurrentPlayerHolder. Ad data from
 * setAdsBannerData is used when updateStartImage sees state 6.
 */
package com.ralvador.core.player.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsVideoBannerView;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.BaseAnimActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.view.danmaku.CommentDanmakuRepo;
import com.ralvador.news.view.danmaku.DanmakuHelper;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.JZVideoPlayerStandard;
import com.renvato.core.R;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 视频播放器公共视图
 */

public class JZViewPlayerStandardBase extends JZVideoPlayerStandard {

    public static final String TAG = JZViewPlayerStandardBase.class.getSimpleName();
    /**
     * Set by subclasses. While it is null, startPlay, startWindowFullscreen and the danmaku setup
     * do nothing.
     */
    public VideoInfoEntity mEntity;
    public RelativeLayout mTipLayout;
    public UnifyImageView mThumb2View; // 背景图
    public TextView mContinueBtn;
    public TextView mVideoSize; // 视频大小
    public TextView mTimeView; // 视频时长
    public ImageView mBackView;  // 返回按钮，视频竖直方向播放时展示
    public LinearLayout mTimeLayout; //包裹视频时长的layout
    /**
     * While true, needShowBannerAds returns false.
     */
    public boolean mRePlay; //是否处于重播状态
    public boolean mHasPlayed;
    protected CheckBox mCbDanmaku;
    protected FrameLayout mDanmakuContainer;
    /**
     * Null until startWithDanmaku or setDanmakuView supplies a helper; removeAndGetDanmakuView
     * resets it to null.
     */
    private IDanmakuHelper mDanmakuHelper;
    public static final int TYPE_LIST = 0;
    public static final int TYPE_DETAIL = 1;

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_view;
    }

    public JZViewPlayerStandardBase(Context context) {
        super(context);
    }

    public JZViewPlayerStandardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mDanmakuContainer = (FrameLayout) findViewById(R.id.danmaku_container);
        mTimeLayout = (LinearLayout) findViewById(R.id.ll_bottom_right);
        mTimeView = (TextView) findViewById(R.id.tv_bottom_right);
        mThumb2View = (UnifyImageView) findViewById(R.id.thumb2);
        mContinueBtn = (TextView) findViewById(R.id.continue_play);
        mVideoSize = (TextView) findViewById(R.id.video_size);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mCbDanmaku = (CheckBox) findViewById(R.id.danmaku_cb);
        mBackView = (ImageView) findViewById(R.id.back_detail_view);
        // Taps on both views reach this view's onClick, where subclasses handle continue_play.
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
    }

    /**
     * Inflated from a ViewStub on the first banner shown and null before that.
     */
    public AdsVideoBannerView mAdsBannerView;
    private AdsModel mAdsModel;
    /**
     * Once true, later state-6 updates skip AppUtils.saveAdsCount.
     */
    public boolean mSavedAdsCount;
    private long mId;
    private int mType;

    public AdsModel getAdsModel() {
        return mAdsModel;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mHasPlayed = true;
    }

    @Override
    public void updateStartImage() {
        // The banner is hidden on every update, so it stays visible only when the state-6 branch
        // shows it again.
        if (mAdsBannerView != null) {
            mAdsBannerView.setVisibility(GONE);
        }
        // The icon depends on state: 3 gives the pause icon, 6 and 7 give the replay icon with the
        // retry text, and any other state gives the play icon.
        if (currentState == 3) {
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            retryTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == 7) {
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            retryTextView.setVisibility(View.VISIBLE);
        } else if (currentState == 6) {
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            retryTextView.setVisibility(View.VISIBLE);

            if (!mSavedAdsCount) {
                AppUtils.saveAdsCount();
                mSavedAdsCount = true;
            }

            if (needShowBannerAds()) {
                if (mAdsBannerView == null) {
                    // A ViewStub can be inflated only once, so later calls reuse mAdsBannerView.
                    ViewStub stub = (ViewStub) findViewById(R.id.ads_banner_stub);
                    mAdsBannerView = (AdsVideoBannerView) stub.inflate();
                }
                // TYPE_DETAIL sends "article" and the other types send "tab". For example,
                // setAdsBannerData(model, 42) defaults to TYPE_LIST, so the request uses "tab"
                // with id "42".
                String view = "tab";
                if (mType == TYPE_DETAIL) {
                    view = "article";
                }
                mAdsBannerView.setupView(mAdsModel, new AdsRequestModel(view, "11", String.valueOf(mId), 2));
                mAdsBannerView.startTimer();
            }
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            retryTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void stopTimer() {
        if (mAdsBannerView != null) {
            mAdsBannerView.cancelTimer();
        }
    }

    /**
     * The type defaults to TYPE_LIST.
     */
    public void setAdsBannerData(AdsModel model, long id) {
        setAdsBannerData(model, id, TYPE_LIST);
    }

    public void setAdsBannerData(AdsModel model, long id, int type) {
        this.mAdsModel = model;
        this.mId = id;
        this.mType = type;
    }

    /**
     * All of these must hold: a model is set, ad_type is one of the two listed values, ad_source
     * is non-null, and the view is not replaying.
     */
    public boolean needShowBannerAds() {
        return (mAdsModel != null && ("video_picture".equals(mAdsModel.ad_type) || "big_picture_txt".equals(mAdsModel.ad_type)) && mAdsModel.ad_source != null
                && !mRePlay);
    }

    public void setVideoInfoView(VideoInfoEntity data) {
        NewsVideoEntity video = data.getVideo_info();
        if (video != null) {
            // The duration and the size are each replaced by not_available_tip when empty, so the
            // text never shows a blank slot.
            mVideoSize.setText(getContext().getString(R.string.video_size_new, TextUtils.isEmpty(video
                    .getVideo_time()) ? getContext().getString(R.string.not_available_tip) : video
                    .getVideo_time(), TextUtils.isEmpty(video.getSize()) ? getContext().getString(R.string
                    .not_available_tip) : video.getSize()));
            // The duration row is shown, formatted, only when a duration exists, and it is hidden
            // when the video info is absent.
            if (!TextUtils.isEmpty(video.getVideo_time())) {
                mTimeLayout.setVisibility(VISIBLE);
                mTimeView.setText(AppUtils.formatTime(video.getVideo_time()));
            } else {
                mTimeLayout.setVisibility(GONE);
            }
        } else {
            mTimeLayout.setVisibility(GONE);
        }
    }

    public void setBackGroundView(VideoInfoEntity data) {
        // The image falls back from pic to thumb to toUri(null) when each earlier value is empty.
        if (!TextUtils.isEmpty(data.getPic())) {
            mThumb2View.setImageURI(AppUtils.toUri(data.getPic()));
        } else if (!TextUtils.isEmpty(data.getThumb())) {
            mThumb2View.setImageURI(AppUtils.toUri(data.getThumb()));
        } else {
            mThumb2View.setImageURI(AppUtils.toUri(null));
        }
    }

    public static void startPlay(JZViewPlayerStandardBase player, String url, boolean startFullScreen) {
        if (startFullScreen) {
            player.startPlay(url);
        } else {
            // Outside fullscreen, only the "player" mode plays inline. mEntity must be set, and
            // getVideo_info() must be non-null, or this throws.
            if (player.mEntity != null && "player".equals(player.mEntity.getVideo_info().getVideo_mode())) {
                player.setUp(url, 1, player.mEntity.getTitle());
                player.startWithDanmaku();
                player.mTimeLayout.setVisibility(GONE); // 视频正在播放的时候，下方时间布局隐藏
            }
        }
    }

    public void startPlay(String url) {
        if (mEntity != null) {
            // setUp runs before the mode check, so it happens for every mode.
            setUp(url, 1, mEntity.getTitle());
            NewsVideoEntity videoInfo = mEntity.getVideo_info();
            if ("player".equals(videoInfo.getVideo_mode())) {
                startWithDanmaku();
                mTimeLayout.setVisibility(GONE); // 视频正在播放的时候，下方时间布局隐藏
            } else if ("h5".equals(videoInfo.getVideo_mode())) {
                AppContextHolder.getInstance().getNavigator().openWebActivity(getContext(), videoInfo.getVideo_src(), videoInfo.getVideo_src());
            } else if (!TextUtils.isEmpty(videoInfo.getVideo_src())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(AppUtils.toUri(videoInfo.getVideo_src()));
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void startWindowFullscreen() {
        if (mEntity != null && mEntity.getVideo_info() != null) {
            // Orientation comes from vertical_screen: when it parses to 0 the view goes landscape,
            // and for other values, such as "1", it goes portrait. The static field is set before
            // super uses it.
            if (NumberUtil.parseInt(mEntity.getVideo_info().getVertical_screen()) == 0) {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            super.startWindowFullscreen();
            // The danmaku helper moves to the new current player, and its request is restarted
            // because removeAndGetDanmakuView stopped it. The checkbox state is copied over and
            // the back button is hidden.
            JZViewPlayerStandardBase standardBase = (JZViewPlayerStandardBase) CurrentPlayerHolder.get();
            if (standardBase != null) {
                standardBase.setDanmakuView(removeAndGetDanmakuView());
                standardBase.restartDanmakuRequest();
                standardBase.setCbDanmakuStatue(mCbDanmaku.isChecked());
                standardBase.mBackView.setVisibility(View.GONE);
            }
            batteryTimeLayout.setVisibility(View.GONE); //隐藏时间和电池信息
        }
    }


    @Override
    public void startWindowTiny() {
        // 小屏幕播放未做处理
    }

    @Override
    public void startVideo() {
        // Every start goes through the danmaku setup.
        startWithDanmaku();
    }

    private void startWithDanmaku() {
        super.startVideo(!getMute());
        if (mEntity != null) {
            // The helper is created once per view, and the repo needs the context to be a
            // BaseAnimActivity. seekTo(0) on every start rewinds the danmaku.
            if (mDanmakuHelper == null) {
                DanmakuView danmakuView = new DanmakuView(getContext());
                mDanmakuHelper = new DanmakuHelper(danmakuView);
                CommentDanmakuRepo danmakuRepo = new CommentDanmakuRepo(mDanmakuHelper, mEntity.getId(), ((BaseAnimActivity) getContext()).getHeader());
                mDanmakuHelper.attachCommentDanmakuRepo(danmakuRepo);
                setDanmakuView(mDanmakuHelper);
                mDanmakuHelper.getCommentDanmakuRepo().startRequestDanmaku();
            }
            mDanmakuHelper.seekTo(0);
        }
    }

    @Override
    public void playOnThisJzvd() {
        // This is the reverse of the fullscreen hand-over. It assumes CurrentPlayerHolder holds a
        // JZViewPlayerStandardBase, and it takes that player's helper and checkbox state before
        // super.playOnThisJzvd runs.
        JZViewPlayerStandardBase standardBase = (JZViewPlayerStandardBase) CurrentPlayerHolder.get();
        setDanmakuView(standardBase.removeAndGetDanmakuView());
        restartDanmakuRequest();
        setCbDanmakuStatue(standardBase.getCbDanmakuState());
        super.playOnThisJzvd();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Danmaku and the reporter are notified each time the player enters the playing state.
        if (mDanmakuHelper != null) {
            mDanmakuHelper.start();
        }

        if (mReporter != null) {
            mReporter.onPlaying();
        }
    }

    public void setDanmakuView(IDanmakuHelper helper) {
        // A null helper is ignored. Otherwise the helper's view is added to fill the container and
        // the checkbox listener is replaced.
        if (helper != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDanmakuContainer.addView(helper.getDanmakuView(), params);
            this.mDanmakuHelper = helper;
            mCbDanmaku.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    if (mDanmakuHelper != null) {
                        if (isChecked) {
                            mDanmakuHelper.show();
                        } else {
                            mDanmakuHelper.hide();
                        }
                        // Every check change is saved, so the next setDanmakuView starts in the
                        // same state.
                        PreferenceUtils.setDanmakuEnabled(isChecked);
                    }
                }
            });
            boolean isEnabled = PreferenceUtils.isDanmakuEnabled();
            // setChecked fires the listener only when the state changes, so the explicit show or
            // hide below covers an unchanged state.
            mCbDanmaku.setChecked(isEnabled);
            if (isEnabled) {
                mDanmakuHelper.show();
            } else {
                mDanmakuHelper.hide();
            }
        }
    }

    private void restartDanmakuRequest() {
        // Needed after a hand-over because removeAndGetDanmakuView stopped the request.
        if (mDanmakuHelper != null) {
            mDanmakuHelper.getCommentDanmakuRepo().startRequestDanmaku();
        }
    }

    public void setCbDanmakuStatue(boolean isChecked) {
        mCbDanmaku.setChecked(isChecked);
    }

    public boolean getCbDanmakuState() {
        return mCbDanmaku.isChecked();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        stopDanmaku();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the helper, so a later start builds a new one.
        removeAndGetDanmakuView();
    }

    public void stopDanmaku() {
        // Stops the request and rewinds, but keeps the helper, unlike removeAndGetDanmakuView.
        if (mDanmakuHelper != null) {
            mDanmakuHelper.getCommentDanmakuRepo().stopRequestDanmaku();
            mDanmakuHelper.seekTo(0);
        }
    }

    @Nullable
    public IDanmakuHelper removeAndGetDanmakuView() {
        // 从容器中移除弹幕视图，并交出当前的弹幕helper
        if (mDanmakuHelper != null && mDanmakuHelper.getDanmakuView().getParent() == mDanmakuContainer) {
            mDanmakuContainer.removeView(mDanmakuHelper.getDanmakuView());
            mDanmakuHelper.getCommentDanmakuRepo().stopRequestDanmaku();
        }
        // The finally block clears the field after the return value is taken, so the caller owns
        // the helper and a second call returns null.
        try {
            return mDanmakuHelper;
        } finally {
            mDanmakuHelper = null;
        }
    }

    /**
     * Set by setTopAndBottomControlsVisiblity. When false, the top controls, start button and
     * title are forced to GONE.
     */
    private boolean isShow = true;

    /**
     * 设置顶部跟底部的显示与隐藏
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int startBtn, int bottomPro,
                                        int retryLayout, int loadingPro, int titleCon) {
        if (isShow) {
            super.setAllControlsVisiblity(topCon, startBtn, bottomPro, retryLayout, loadingPro, titleCon);
            // The thumbnail follows the loading visibility in both branches.
            mThumb2View.setVisibility(loadingPro);
            batteryTimeLayout.setVisibility(View.GONE); //隐藏时间和电池信息
        } else {
            super.setAllControlsVisiblity(View.GONE, View.GONE, bottomPro, retryLayout, loadingPro, View.GONE);
            mThumb2View.setVisibility(loadingPro);
            batteryTimeLayout.setVisibility(View.GONE); //隐藏时间和电池信息
        }

    }

    public void setTopAndBottomControlsVisiblity(boolean visibility) {
        isShow = visibility;
    }

    /**
     * Optional; it gets onPlaying each time the player enters the playing state.
     */
    private PlaybackReporter mReporter;

    public PlaybackReporter getReporter() {
        return mReporter;
    }

    public void setReporter(PlaybackReporter reporter) {
        this.mReporter = reporter;
    }

    public interface PlaybackReporter {
        void onPlaying();
    }
}
