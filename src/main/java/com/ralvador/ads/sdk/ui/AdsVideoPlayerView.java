/*
 * Plays a feed or detail-page ad video on top of the standard player. It adds a cover image, a
 * duration and size label, an inline mobile-data tip, click routing to an item listener, and a
 * played-time report sent on pause. setData fills the view and picks the mute state. startPlay and
 * autoPlay decide from the network type and PlayStateHolder.continueTime whether to start.
 * autoPlay can take over the previous player's live playback through continuePlay. needExposTrack
 * is armed by updateStartImage while playing, cleared when controls hide, and consumed by the
 * single report in onStatePause.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZMediaManager;
import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.JZVideoPlayerStandard;
import com.renrebex.video.state.PlayStateHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedHashMap;

@NBSInstrumented
public class AdsVideoPlayerView extends JZVideoPlayerStandard implements View.OnTouchListener {
    public static final int TYPE_CLICK_DEFAULT = 0;
    /**
     * Passed to the item listener when onClick routes a tap as an ad click.
     */
    public static final int TYPE_CLICK_MORE = 1;

    private AdUnifyImageView mThumb2View;
    private TextView mVideoSize, mContinueBtn;
    private AdsModel          mAdsModel;
    private AdsRequestModel   mRequestModel;
    private AdsVideoNormalView.VideoClickListener mItemClickListener;
    private TextView          mAdsMoreLabel;

    /**
     * Set by the continue button and cleared on the next startVideo() call.
     */
    private boolean isContinue;
    private boolean mPlayed;
    /**
     * Last secondary-progress value from the player, reported as vduration_ms when playback
     * pauses.
     */
    private long mStayTime;
    /**
     * Read once by setData to choose the mute state, then reset there. It is also copied to and
     * from the fullscreen player.
     */
    private boolean isSoundOpen;//声音是否打开
    private boolean isAutoPlay;//列表是否自动播放,详情页自动播放
    private boolean isHideTitle;//是否隐藏标题
    private boolean isDetailView;//是否是详情页的播放器视图



    /**
     * True when the last accepted click went to the item listener; while true, pausing sends no
     * played-time report.
     */
    private boolean isMoreClick;
    /**
     * Armed while playing, so the next pause sends one played-time report; disarmed whenever the
     * controls hide or the report is sent.
     */
    private boolean needExposTrack;
    private LinearLayout mStartLayout;
    public RelativeLayout mTipLayout;
    /**
     * Updated on every click, including ignored ones, so the 500 ms gap is measured from the most
     * recent tap.
     */
    private long mLastClickTime;
    //点击区域监测相对位置坐标
    private Point mPoint = new Point();
    //过滤多次点击时间间隔
    private long timeInterval = 500;
    /**
     * Player returned by CurrentPlayerHolder.getPrevious() when autoPlay ran; continuePlay takes
     * playback from it.
     */
    private JZVideoPlayer mVideoPlayer;
    private int mSoundBottomMargin;
    private int mSoundBottomMargin2;

    public AdsVideoPlayerView(Context context) {
        super(context);
    }

    public AdsVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ads_video_player_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mSoundBottomMargin = LabelStyler.dip2px(getContext(), 40.0F);
        mSoundBottomMargin2 = LabelStyler.dip2px(getContext(), 12.0F);

        mThumb2View = (AdUnifyImageView) findViewById(R.id.thumb2);
        mContinueBtn = (TextView) findViewById(R.id.continue_play);
        mVideoSize = (TextView) findViewById(R.id.video_size);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mAdsMoreLabel = (TextView) findViewById(R.id.ads_label_more);
        mAdsMoreLabel.setVisibility(GONE);
        mStartLayout = (LinearLayout) findViewById(R.id.start_layout);
        // The continue button, cover and start layout all go through onClick, which branches on
        // view id and player state.
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
        mStartLayout.setOnClickListener(this);
        setOnTouchListener(this);

    }

    /**
     * Binds the request, ad and listener, hides the data tip and resolves muting. When the ad or
     * its ad_source is null it returns after the mute step, so the cover and size text keep their
     * earlier values.
     */
    public void setData(AdsRequestModel pRequestModel, AdsModel pAdsModel, AdsVideoNormalView.VideoClickListener pListener) {
        mAdsModel = pAdsModel;
        mRequestModel = pRequestModel;
        mItemClickListener = pListener;
        mTipLayout.setVisibility(GONE);
        // 声音已打开或是详情页时不静音，否则静音
        if (isSoundOpen || isDetailView) {
            setMute(false);
        } else {
            setMute(true);
        }
        // Cleared right after use, so an opened sound affects only this one binding.
        isSoundOpen = false;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            return;
        }

        AdsModel.AdSourceModel imageModel = mAdsModel.ad_source;

        // 设置封面
        setVideoCover(pRequestModel, imageModel);

        // 设置素材大小
        mVideoSize.setText(getContext().getString(R.string.video_size_new,
            TextUtils.isEmpty(imageModel.video_time) ? getContext().getString(R.string.not_available_tip)
                : LabelStyler.formatDuration(imageModel.video_time),
            TextUtils.isEmpty(imageModel.vflow) ? getContext().getString(R.string.not_available_tip) : imageModel.vflow));

        // isHideTitle must be set through hideTitleView before setData for the top cover to follow
        // it.
        if (isHideTitle) {
            findViewById(R.id.top_cover).setVisibility(View.GONE);
        } else {
            findViewById(R.id.top_cover).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setProgressAndText(int progress, int secondaryProgress, int currentTime) {
        super.setProgressAndText(progress, secondaryProgress, currentTime);
        // onStatePause sends this value as the played time.
        mStayTime = secondaryProgress;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (!mPlayed) {
            mPlayed = true;
        }

        // Applies the same mute flag to the media manager's shared player once playback actually
        // starts.
        setMute(isMute);
        if (JZMediaManager.instance().mediaPlayer != null) {
            JZMediaManager.instance().mediaPlayer.setMute(isMute);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Creates an empty model when none was bound, so the duration field below can still be
        // written.
        if (mAdsModel == null) {
            mAdsModel = new AdsModel();
        }
        // 只有在需要发送曝光 和 没有点击详情的时候才发送
        if (needExposTrack && !isMoreClick) {
            // 播放时长统计
            mAdsModel.vduration_ms = String.valueOf(mStayTime);
            // The report goes out at most once per exposure, because needExposTrack is cleared
            // right after it.
            AdsUtils.sendFeedback(new AdsFeedbackModel(
                    AdsUtils.getSource(mRequestModel),
                    AdsUtils.getChannel(mRequestModel),
                    mAdsModel.request_id,
                    mAdsModel.position,
                    mAdsModel.vduration_ms,
                    100009));
            needExposTrack = false;
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mThumb2View.setVisibility(GONE);
    }

    /**
     * Starts only when the network type is "wifi" and auto play is on; in every other case it does
     * nothing.
     */
    public void startPlay() {
        String networkType = LabelStyler.getNetworkType(getContext());
        if ("wifi".equals(networkType)) {
            if (isAutoPlay) {
                super.startVideo(isDetailView);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stores the touch position in view coordinates before children handle it; onClick passes
        // this point to the item listener.
        mPoint.x = (int) event.getX();
        mPoint.y = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentClickTime = System.currentTimeMillis();
        //分别记录上次点击的时间
        long lastClickTime = mLastClickTime;
        // Example: taps at 0, 300 and 700 ms. The 300 ms tap is ignored, and because
        // mLastClickTime still moves to 300, the 700 ms tap is ignored too (400 ms gap).
        if ((currentClickTime - lastClickTime) > timeInterval) {

            isMoreClick = false;
            // The start layout replays the video only after playback finished; otherwise the
            // checks below apply.
            if (v.getId() == R.id.start_layout && currentState == CURRENT_STATE_AUTO_COMPLETE) {
                startClick();
            } else if ((((v.getId() == R.id.thumb && currentState == CURRENT_STATE_AUTO_COMPLETE)
                    || currentState == CURRENT_STATE_PLAYING && !isDetailView) || (!isDetailView && mAdsModel != null && !TextUtils.isEmpty(mAdsModel.ad_type) && (TextUtils.equals(mAdsModel.ad_type, "video_download_1") || TextUtils.equals(mAdsModel.ad_type, "video_with_title"))))
                    && mItemClickListener != null) {
                // Reached for a cover tap after completion, any tap while playing outside the
                // detail view, or any tap outside the detail view on the two listed ad types, as
                // long as a listener is set.
                isMoreClick = true;
                mItemClickListener.onClick(v, TYPE_CLICK_MORE, mPoint);

            } else if (v.getId() == R.id.continue_play) {
                // The user accepted mobile data. Stamping continueTime makes later showWifiDialog
                // and autoPlay calls skip the tip.
                isContinue = true;
                mTipLayout.setVisibility(GONE);
                PlayStateHolder.continueTime = System.currentTimeMillis();
                startVideo(isDetailView);
            } else {
                try {
                    // Any other tap goes to the base player; an IllegalStateException from the
                    // player is swallowed.
                    super.onClick(v);
                } catch (IllegalStateException e) {
                    // 忽略播放器状态异常
                }

            }
        }
        // Recorded for accepted and ignored clicks alike.
        mLastClickTime = currentClickTime;
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void startVideo() {
        // On any network this clears the one-shot continue flag, hides the title and starts with
        // the detail-view flag.
        String networkType = LabelStyler.getNetworkType(getContext());
        if (isContinue || "wifi".equals(networkType)) {
        }
        isContinue = false;
        titleTextView.setVisibility(View.GONE);
        super.startVideo(isDetailView);
    }

    /**
     * Replaces the base data dialog. With network type "unknown" it shows a toast. After an
     * earlier confirmation it plays straight away. Otherwise it releases every video and shows the
     * inline tip, whose continue button leads back through onClick.
     */
    @Override
    public void showWifiDialog(int from) {
        if ("unknown".equals(LabelStyler.getNetworkType(getContext()))) {
            //没网
            LabelStyler.showToast(getContext(), getContext().getString(R.string.not_network));
        } else {
            if (PlayStateHolder.continueTime != 0) {
                startVideo(isDetailView);
            } else {
                onEvent(101);
                JZVideoPlayer.releaseAllVideos();
                mTipLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Uses the first image's pic as the cover. A null or empty list, or an empty first entry,
     * clears the cover and sends feedback 100005 instead. It reads mAdsModel, so setData must
     * assign that first.
     */
    private void setVideoCover(AdsRequestModel pRequestModel, AdsModel.AdSourceModel imageModel) {
        if (imageModel.image == null || imageModel.image.isEmpty()) {
            mThumb2View.setImageURI("");
            //没有封面图片数据
            AdsUtils.sendFeedback(new AdsFeedbackModel(
                AdsUtils.getSource(pRequestModel),
                AdsUtils.getChannel(pRequestModel),
                mAdsModel.request_id,
                mAdsModel.position,
                100005));
        } else {
            AdsModel.AdSourceModel.ImageModel cover = imageModel.image.get(0);
            if (cover == null || TextUtils.isEmpty(cover.pic)) {
                //没有封面图片数据
                mThumb2View.setImageURI("");
                AdsUtils.sendFeedback(new AdsFeedbackModel(
                    AdsUtils.getSource(pRequestModel),
                    AdsUtils.getChannel(pRequestModel),
                    mAdsModel.request_id,
                    mAdsModel.position,
                    100005));
            } else {
                mThumb2View.setImageURI(cover.pic);
            }
        }
    }

    /**
     * Read by startPlay; the player starts only when this is set.
     */
    public void setAutoPlay(boolean isAuto) {
        isAutoPlay = isAuto;

    }

    /**
     * Read by setData for the top cover and by updateStartImage and setAllControlsVisiblity for
     * the title.
     */
    public void hideTitleView(boolean isHide) {
        isHideTitle = isHide;

    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        // After the base applies its visibilities, the second cover mirrors the thumbnail. The top
        // bar and fullscreen button are always hidden, and the bottom bar is hidden outside the
        // detail view.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        mThumb2View.setVisibility(thumbImg);
        topContainer.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.INVISIBLE);
        // 非详情页隐藏底部控件
        if (!isDetailView) {
            bottomContainer.setVisibility(View.GONE);
        }
        // 底部控件隐藏的时候，不统计广告时长
        if (bottomCon != VISIBLE) {
            needExposTrack = false;
        }

        if (isHideTitle || currentState == CURRENT_STATE_PLAYING) {
            titleTextView.setVisibility(GONE);
        }
    }

    //点击切换横竖屏回调
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returning to portrait after the user confirmed mobile data removes the tip.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && PlayStateHolder.continueTime > 0) {
            mTipLayout.setVisibility(GONE);
        }
    }

    @Override
    public void startWindowFullscreen() {
        // Direction "1" gets portrait fullscreen; any other value, or no ad at all, gets
        // landscape.
        if (mAdsModel != null && mAdsModel.ad_source != null && "1".equals(mAdsModel.ad_source.direction)) {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        // The base call makes CurrentPlayerHolder return the fullscreen player. It is cast to this
        // class and given the same sound flag and listener.
        super.startWindowFullscreen();
        ((AdsVideoPlayerView) CurrentPlayerHolder.getCurrent()).isSoundOpen = isSoundOpen;
        ((AdsVideoPlayerView) CurrentPlayerHolder.getCurrent()).mItemClickListener = mItemClickListener;
    }

    @Override
    public void playOnThisJzvd() {
        currentState = CurrentPlayerHolder.getCurrent().currentState;
        currentUrlMapIndex = CurrentPlayerHolder.getCurrent().currentUrlMapIndex;
        isSoundOpen = ((AdsVideoPlayerView) CurrentPlayerHolder.getCurrent()).isSoundOpen;
        mItemClickListener = ((AdsVideoPlayerView) CurrentPlayerHolder.getCurrent()).mItemClickListener;
        clearFloatScreen();
        setState(currentState);
        addTextureView();
    }

    @Override
    public void setUp(LinkedHashMap url, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(url, defaultUrlMapIndex, screen, objects);
        // The battery and time row is hidden after every setUp.
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void updateStartImage() {
        // Each refresh while playing re-arms the played-time report and hides the title; the start
        // button stays visible only in the detail view.
        super.updateStartImage();
        if (currentState == CURRENT_STATE_PLAYING) {
            needExposTrack = true;
            if (!isDetailView) {
                startButton.setVisibility(GONE);
            }
            titleTextView.setVisibility(GONE);
        } else if (!isHideTitle) {
            titleTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void dissmissControlView() {
        // Does nothing in the normal, error or auto-complete state, or when the context is not an
        // Activity.
        if (currentState != CURRENT_STATE_NORMAL
            && currentState != CURRENT_STATE_ERROR
            && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, disarms played-time tracking and leaves only the
                        // bottom progress bar visible, except in the tiny window.
                        needExposTrack = false;
                        bottomContainer.setVisibility(View.INVISIBLE);
                        topContainer.setVisibility(View.INVISIBLE);
                        if (!isDetailView) {
                            startButton.setVisibility(View.INVISIBLE);
                        }
                        if (clarityPopWindow != null) {
                            clarityPopWindow.dismiss();
                        }
                        if (currentScreen != SCREEN_WINDOW_TINY) {
                            bottomProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 广告自动播放调用的方法
     * 详情页调用
     */
    public void autoPlay(AdsRequestModel requestModel, AdsModel pAdsModel) {
        // 保存上一次播放的播放器
        mVideoPlayer = CurrentPlayerHolder.getPrevious();
        // 详情页自动播放
        isAutoPlay = true;
        isDetailView = true;
        hideTitleView(true);
        // pAdsModel and its ad_source must be non-null, since they are read without a check.
        String videoUrl = pAdsModel.ad_source.video_url;
        String videoName = pAdsModel.ad_source.title == null ? "" : pAdsModel.ad_source.title;

        // Stays 0 when there is no previous player; only the playing and pause states cause a
        // takeover below.
        int jzState = 0;
        // 如果组件有播放的话
        if (mVideoPlayer != null) {
            jzState = mVideoPlayer.currentState;
        }

        // 检测是不是当前播放组件正在播放 如果是的话继续播放
        if (mVideoPlayer != null && (mVideoPlayer.getCurrentUrl() == null || mVideoPlayer.getCurrentUrl().equals(videoUrl))
            && (CURRENT_STATE_PLAYING == jzState || CURRENT_STATE_PAUSE == jzState)) {
            // 当前控件的视频继续播放
            continuePlay(requestModel, pAdsModel);

        } else {
            // 否则清掉当前界面-》当前播放切换到最新进入界面的曝光自动播放的视频组件
            setData(requestModel, pAdsModel, null);
            // Fresh start: binds the data without a click listener, then sets up the URL and hides
            // the title.
            setUp(videoUrl, 0, videoName);
            titleTextView.setVisibility(View.GONE);
            // 移动网络且未确认继续播放时显示流量提示
            String networkType = LabelStyler.getNetworkType(getContext());
            // Example: with "4G" and no confirmation the tip shows and nothing plays. With "4G"
            // after confirmation, startPlay is called but plays nothing because it needs wifi.
            // With "unknown" and no confirmation, neither branch runs.
            if (networkType.endsWith("G") && PlayStateHolder.continueTime == 0) {
                mTipLayout.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(networkType, "wifi") || PlayStateHolder.continueTime > 0) {
                startPlay();
            }
        }
    }

    /**
     * Moves the previous player's live playback into this view, but only when that player is in an
     * active state.
     */
    private void continuePlay(AdsRequestModel requestModel, AdsModel pAdsModel) {

        if (mVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_NORMAL
            && mVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_ERROR
            && mVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {

            // 从上一播放组件移除
            mVideoPlayer.textureViewContainer.removeView(JZMediaManager.textureView);
            try {
                setData(requestModel, pAdsModel, null);
                setUp(mVideoPlayer.urlMap, mVideoPlayer.currentUrlMapIndex, 0, mVideoPlayer.objects);
                setState(mVideoPlayer.currentState);
                addTextureView();
                // This view becomes current first; then the previous player is reset to normal.
                CurrentPlayerHolder.setCurrent(this);

                mVideoPlayer.onStateNormal();
                //重新设置当前可见播放器的时间戳
                progressBar.setSecondaryProgress(mVideoPlayer.progressBar.getSecondaryProgress());
                titleTextView.setVisibility(View.GONE);
                startProgressTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
