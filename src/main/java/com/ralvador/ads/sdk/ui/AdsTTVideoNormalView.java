/*
 * Binds one ad (AdsModel) into a list-item view with a video player, and forwards the player
 * interfaces to the CoverAssistView that a subclass supplies. setupView fills the title, in-label,
 * app-name and label texts from the ad and registers for download progress, which the listener
 * then shows in place of the download button. Taps are recorded by onTouch into mPoint. A single
 * click then runs onItemClick, which opens an already downloaded app, a deeplink after
 * confirmation, or a web page, and reports the click with that point. Subclass getters are read
 * once in onFinishInflate, so that must run before setupView or any player call.
 */
package com.ralvador.ads.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.AdsMonitorReporter;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.ralvador.ads.sdk.utils.AdsDownloadManager;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.videolib.base.AssistPlayer;
import com.ralvador.videolib.base.CoverAssistView;
import com.ralvador.videolib.base.ReceiverGroupFactory;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.ralvador.videolib.utils.AdMuteSettings;
import com.renrebex.video.JZVideoPlayer;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.IRenderLayoutSetter;
import com.kk.taurus.playerbase.render.RenderLayoutOption;

import player.VideoContainer;
import com.alvoro.core.Logger2;

/**
 * 广告item 视频布局类
 */
public abstract class AdsTTVideoNormalView extends AdsRelativeLayout implements View.OnTouchListener, AdsItemAttachListener, AssistPlayer, IRenderLayoutSetter, ReceiverGroupFactory, VideoContainer {
    private static final String TAG = "AdsTTVideoNormalView";
    public TextView mTitleTextView;
    private ImageView mClose;
    public TextView mAppNameTextView;
    public TextView mLabelTextView;
    public TextView mInLabelTextView;
    /**
     * Read only inside setTitle, so setShowTitle must be called before setupView; with the default
     * false the title is hidden.
     */
    private boolean isShowTitle;
    /**
     * Set by setupView and never cleared here, so hasShow answers whether any ad has been bound.
     */
    private boolean mHasShow;
    /**
     * When true, detaching from the window releases every JZVideoPlayer video.
     */
    private boolean mAutoPlayEnable = true;
    /**
     * -1 means unknown; setDataSource fills both from the data source extras and falls back to -1
     * when they do not parse.
     */
    protected int mVideoWidth = -1;
    protected int mVideoHeight = -1;
    protected String mThumbnailUrl;
    /**
     * Last touch position in this view's coordinates, written by onTouch and read by click reports
     * and the web intent.
     */
    private final Point mPoint = new Point();
    /**
     * Copy of mPoint taken in setupView and passed whenever the download URL is computed or a
     * download is started.
     */
    private final Point mDownloadPoint = new Point();
    /**
     * Key under which the progress listener is registered; attach, detach and rebinding all use
     * it, and null means nothing bound yet.
     */
    private String mDownloadLink;
    private AdsModel mAdsModel;
    private AdsRequestModel mRequestModel;
    private SeekBar mSeekBar;
    private TextView mDownloadTv, mPercentTv;
    /**
     * Listener given through setOnClickListener from outside; onItemClick calls it first on every
     * single click, before the ad's own handling.
     */
    private View.OnClickListener mListItemOnClickListener;
    // Negative feedback given through the close button hides this ad.
    private final FeedbackAdWindow.FeedbackAdListener onFeedbackAdClickedListener = () -> setVisibility(GONE);


    public AdsTTVideoNormalView(Context context) {
        this(context, null);
    }

    public AdsTTVideoNormalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsTTVideoNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Player view from the subclass. start(), stop(), seekTo() and the plain getters use it
     * without a null check, so they need onFinishInflate to have run.
     */
    public CoverAssistView mAssistView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must come first: setAspectRatio and setVideoClickListener below delegate to this view.
        mAssistView = getVideoPlayerView();

        setAspectRatio(AspectRatio.AspectRatio_CENTER_CROP);
        mTitleTextView = getTitleTextView();
        mAppNameTextView = getAppNameTextView();
        mInLabelTextView = getInLabelTextView();
        mLabelTextView = getLabelTextView();
        mClose = findViewById(R.id.feedback_close);
        // Passing onFastClickListener itself is the one case the override below hands to View;
        // other listeners are only stored.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
        // The same single-click listener is given to the player's receiver group factory, so the
        // video layer gets it too.
        setVideoClickListener(onFastClickListener);
        mDownloadTv = getDownLoadTv();
        mPercentTv = getPercentTextView();
        mSeekBar = getSeekBar();
        // Progress widgets start hidden and the download button visible, until the progress
        // listener reports a percent.
        mSeekBar.setVisibility(GONE);
        mPercentTv.setVisibility(GONE);
        mDownloadTv.setVisibility(VISIBLE);
        // Ignored until setupView has bound an ad with a source; starts the download with the
        // point captured at bind time.
        mDownloadTv.setOnClickListener(v -> {
            if (mAdsModel == null || mAdsModel.ad_source == null) {
                return;
            }
            LabelStyler.startDownload(getContext(), mAdsModel, mDownloadPoint);
        });
        // Toggles the download for the URL computed from the same model and point as the button's.
        mPercentTv.setOnClickListener(v -> {
            if (mAdsModel == null || mAdsModel.ad_source == null) {
                return;
            }
            String url = LabelStyler.getDownloadUrl(getContext(), mAdsModel, mDownloadPoint);
            AdsDownloadManager.getInstance().toggleDownload(getContext(), url);
        });
    }

    /**
     * Each getter below is called once in onFinishInflate and its result used directly, so none
     * may return null.
     */
    public abstract CoverAssistView getVideoPlayerView();

    public abstract TextView getPercentTextView();

    public abstract TextView getDownLoadTv();

    public abstract TextView getAppNameTextView();

    public abstract TextView getInLabelTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getTitleTextView();

    public abstract SeekBar getSeekBar();

    public void startPlay() {

    }

    /**
     * Releases all JZVideoPlayer videos, not only this item's.
     */
    public void stopPlay() {
        JZVideoPlayer.releaseAllVideos();
    }


    public void setAutoPlayEnable(boolean isAutoPlayEnable) {
        this.mAutoPlayEnable = isAutoPlayEnable;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    @Override
    public View getSelfView() {
        return this;
    }

    @Override
    public void onItemDetach(long duration) {

    }

    @Override
    public void onItemAttachOverOneSecond() {
        Logger2.debug(TAG, "onItemAttachOverOneSecond");
        if (null == mAdsModel || mAdsModel.is_gone) {
            return;
        }
        mAdsModel.setWidth(String.valueOf(getWidth()));
        mAdsModel.setHeight(String.valueOf(getHeight()));
        DQDAds.reportShow(mAdsModel);
        DQDAds.adShowing = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdsDownloadManager.getInstance().addProgressListener(mDownloadLink, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdsDownloadManager.getInstance().removeProgressListener(mDownloadLink, listener);
        if (mAutoPlayEnable) {
            JZVideoPlayer.releaseAllVideos();
        }
        DQDAds.adShowing = false;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (!"DecorView".equals(getRootView().getClass().getSimpleName())) {
            return;
        }
        if (mAutoPlayEnable) {
            JZVideoPlayer.releaseAllVideos();
        }
        DQDAds.adShowing = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();

            Logger2.debug("TAG", "&&&& = getX = " + event.getX() + ", RawX = " + event.getRawX());
        }
        return false;
    }

    @Override
    public ReceiverGroup genReceiverGroup() {
        return mAssistView.genReceiverGroup();
    }

    @Override
    public void start() {
        Logger2.debug(TAG, "start");
        mAssistView.start();
    }

    /**
     * Returns silently when there is no player view, unlike start().
     */
    @Override
    public void start(int position) {
        Logger2.debug(TAG, "start " + position);
        if (mAssistView == null) {
            return;
        }
        mAssistView.start(position);
    }

    @Override
    public void stop() {
        Logger2.debug(TAG, "stop");
        mAssistView.stop();
    }

    @Override
    public void pause() {
        Logger2.debug(TAG, "pause");
        if (mAssistView == null) {
            return;
        }
        mAssistView.pause();
    }

    @Override
    public void resume() {
        Logger2.debug(TAG, "resume");
        if (mAssistView == null) {
            return;
        }
        mAssistView.resume();
    }

    @Override
    public void seekTo(int msec) {
        mAssistView.seekTo(msec);
    }

    @Override
    public void setMute(boolean isMute) {
        Logger2.debug(TAG, "setMute " + isMute);
        if (mAssistView != null) {
            mAssistView.setMute(isMute);
        }
    }

    @Override
    public boolean isInPlaybackState() {
        return mAssistView.isInPlaybackState();
    }

    /**
     * 判断videoview是否播放
     */
    @Override
    public boolean isPlaying() {
        return mAssistView != null && mAssistView.isPlaying();
    }

    @Override
    public boolean hasAttachedSuperContainer() {
        return mAssistView.hasAttachedSuperContainer();
    }

    @Override
    public ViewGroup getSuperContainerHolder() {
        return mAssistView.getSuperContainerHolder();
    }

    @Override
    public int getBufferPercentage() {
        return mAssistView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return mAssistView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mAssistView.getDuration();
    }

    @Override
    public void setRenderLayoutOption(RenderLayoutOption option) {
        mAssistView.setRenderLayoutOption(option);
    }

    @Override
    public void setRenderLayoutParams(View v, View coverProvider) {
        mAssistView.setRenderLayoutParams(v, coverProvider);
    }

    @Override
    public ViewGroup.LayoutParams genRenderLayoutParams(View v, View coverProvider) {
        return mAssistView.genRenderLayoutParams(v, coverProvider);
    }

    @Override
    public int getAudioSessionId() {
        return mAssistView.getAudioSessionId();
    }

    /**
     * 视频播放状态
     */
    @Override
    public int getState() {
        return mAssistView.getState();
    }

    @Override
    public CoverAssistView getVideoView() {
        return mAssistView;
    }

    @Override
    public int getVideoOrientation() {
        if (mAssistView != null) {
            return mAssistView.getVideoOrientation();
        }
        return 0;
    }

    @Override
    public DataSource getDataSource() {
        if (mAssistView != null) {
            return mAssistView.getDataSource();
        }
        return null;
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        mAssistView.setAspectRatio(aspectRatio);
    }

    @Override
    public void doPlay() {
        play();
    }

    /**
     * A single click goes to onItemClick with type 0 and no point, so the click is reported at
     * mPoint; onFastClick does nothing.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onSingleClick(View v) {
            onItemClick(v, 0, null);
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    /**
     * Dereferences mAdsModel.ad_source, so callers must check both first. A page is opened only
     * when android_link_v2 is non-empty and AdsUtils returns an intent. Feedback code 100011 is
     * sent only for type 1.
     */
    private void jumpWebActivity(int type) {
        // 没安卓的活动通路，不跳转
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            // Stored on the model before the intent is built from it.
            mAdsModel.click_type = type;
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);

                if (type == 1) {
                    AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(mRequestModel), AdsUtils.getCt(mRequestModel), mAdsModel.request_id, mAdsModel.position, 100011));
                }
            }
        }
    }

    /**
     * The outside list listener runs first. The ad is then opened by the first route that applies:
     * downloaded app, deeplink, web page. The click report, clicked mark and selected state happen
     * whether or not a model is bound.
     */
    private void onItemClick(View view, int clickType, Point point) {
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(view);
        }
        if (null != mAdsModel && null != mAdsModel.ad_source) {
            // When this returns true the click counts as handled, and neither deeplink nor web
            // page is opened.
            if (AdsUtils.handleDownloadedClick(getContext(), mAdsModel)) {
                //如果是下载类型，看看是不是已经下载完
            } else {
                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                    //如果有 deep link 优先处理 deep link
                    boolean show = AdsUtils.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name,
                            new NewConfirmDialog.ConfirmListener() {
                                @Override
                                public void onCancel(View v) {
                                    // A declined deeplink is reported as a failure with reason
                                    // "3".
                                    AdsMonitorReporter.reportDeepLink(mAdsModel.deeplink_mon_arr, false, "3");
                                }

                                @Override
                                public void onConfirm(View v) {
                                    AdsUtils.onDeeplinkConfirmed(mAdsModel.ad_source.app_name);
                                    // NEW_TASK lets the deeplink start from a non-Activity
                                    // context; with CLEAR_TASK the target's task is cleared first.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsModel.ad_source.android_deeplink));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    getContext().startActivity(intent);
                                    if (mAdsModel.mon_arr != null) {
                                        // The deeplink success URLs are reported only when the
                                        // model has a monitor array.
                                        AdsMonitorReporter.reportDpSuccess(mAdsModel.mon_arr.getDpSuccess());
                                    }
                                    AdsMonitorReporter.reportDeepLink(mAdsModel.deeplink_mon_arr, true, "");
                                }
                            });
                    //如果弹出了 deep link 的弹窗，就不访问网页了
                    if (!show) {
                        jumpWebActivity(clickType);
                    }
                } else {
                    jumpWebActivity(clickType);
                }
            }
        }
        // point is null from onFastClickListener, so the last recorded touch is used.
        Point finalPoint = point == null ? mPoint : point;
        DQDAds.reportClick(mAdsModel, finalPoint);
        AdsUtils.markClicked(mAdsModel);

        // setTitle restores this selected state from AdsUtils.isClicked when the row is bound
        // again.
        mTitleTextView.setSelected(true);
        mInLabelTextView.setSelected(true);
    }

    private void setTitle(AdsModel adsModel, AdsModel.AdSourceModel adSourceModel) {

        // Returns before the selected state is set, so title and in-label keep their previous
        // selection.
        if (!isShowTitle) {
            mTitleTextView.setVisibility(GONE);
            return;
        }
        // An empty title clears the text but keeps whatever visibility the view had.
        if (TextUtils.isEmpty(adSourceModel.title)) {
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(adSourceModel.title);
        }
        mTitleTextView.setSelected(AdsUtils.isClicked(adsModel));
        mInLabelTextView.setSelected(AdsUtils.isClicked(adsModel));
    }

    public void setupView(final AdsModel model, AdsRequestModel requestModel, boolean isSelected) {
        // Passes this view, which implements AdsItemAttachListener, to the base class's attach
        // handling.
        processAttach();
        mHasShow = true;
        addAdsItemDttachListener(this);
        mAdsModel = model;
        mRequestModel = requestModel;
        // A row bound again stops following the download of the ad it showed before.
        AdsDownloadManager.getInstance().removeProgressListener(mDownloadLink, listener);
        mDownloadLink = null;
        mSeekBar.setVisibility(GONE);
        mPercentTv.setVisibility(GONE);
        // Returns before the close button, labels and download listener are rebound. Besides the
        // progress above, only texts and visibilities handled by clearView are reset.
        if (null == mAdsModel || null == mAdsModel.ad_source) {
            clearView();
            return;
        }
        // Channel and page id come from the request; the page id then feeds the negative report
        // below.
        model.setCt(AdsUtils.getCt(requestModel));
        model.setPageid(AdsUtils.getPageId(requestModel));
        AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;

        // Built once per bind and captured by the close-button lambda, so feedback describes the
        // ad bound at that time; origin and description stay empty.
        final AdsNegativeReportModel negativeReportModel = new AdsNegativeReportModel();
        negativeReportModel.origin = "";
        negativeReportModel.position = String.valueOf(mAdsModel.position);
        negativeReportModel.rid = mAdsModel.request_id;
        negativeReportModel.cid = mAdsModel.aid;
        negativeReportModel.images = mAdsModel.ad_source.image;
        negativeReportModel.title = mAdsModel.ad_source.title;
        negativeReportModel.description = "";
        negativeReportModel.pgid = mAdsModel.getPageid();

        mClose.setOnClickListener(v -> {
            // The view's context must be an Activity, or this cast throws.
            FeedbackAdWindow feedbackAdWindow = new FeedbackAdWindow((Activity) getContext());
            feedbackAdWindow.setFeedbackAdClickedListener(onFeedbackAdClickedListener);
            feedbackAdWindow.setData(negativeReportModel);
            feedbackAdWindow.showPopWindow(mClose);
        });

        setTitle(model, adSourceModel);

        // 判断是否是下载类型的组装
        boolean isDown = "video_download_2".equals(mAdsModel.ad_type)
                || "video_download_1".equals(mAdsModel.ad_type);

        if (isDown) {
            mDownloadTv.setVisibility(VISIBLE);
        } else {
            mDownloadTv.setVisibility(GONE);
        }
        // A non-empty in-label wins and hides the app name. Otherwise video_with_title hides the
        // app name, video_with_summary shows the summary, and download ads show app_name. Other
        // types show app_name in ads_download_app_name; for "video_download_1" with app "X", the
        // line reads "X".
        mInLabelTextView.setVisibility(GONE);
        if (!TextUtils.isEmpty(adSourceModel.inlabel)) {
            mInLabelTextView.setVisibility(VISIBLE);
            mAppNameTextView.setVisibility(GONE);
            mInLabelTextView.setText(adSourceModel.inlabel);
        } else {
            if ("video_with_title".equals(mAdsModel.ad_type)) {
                mAppNameTextView.setText("");
                mAppNameTextView.setVisibility(GONE);
            } else {
                mAppNameTextView.setVisibility(VISIBLE);
                if ("video_with_summary".equals(mAdsModel.ad_type)) {
                    mAppNameTextView.setText(adSourceModel.summary);
                } else {
                    /**
                     * 下载直接显示应用名称
                     */
                    if (isDown)
                        mAppNameTextView.setText(adSourceModel.app_name);
                    else
                        mAppNameTextView.setText(getContext().getString(R.string.ads_download_app_name, adSourceModel.app_name));
                }
            }
        }

        // A label is shown only when non-empty, styled by its label_color.
        if (TextUtils.isEmpty(adSourceModel.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(GONE);
        } else {
            mLabelTextView.setText(adSourceModel.label);
            mLabelTextView.setVisibility(VISIBLE);
            LabelStyler.setLabelStyle(getContext(), mLabelTextView, adSourceModel.label_color, false);
        }

        // mPoint is not reset on bind, so this copies the last touch on this view, possibly made
        // while it showed another ad.
        mDownloadPoint.set(mPoint.x, mPoint.y);
        String url = LabelStyler.getDownloadUrl(getContext(), mAdsModel, mDownloadPoint);
        // Stored even when empty so that attach, detach and the next bind use the same key.
        mDownloadLink = url;

        if (!TextUtils.isEmpty(url)) {
            AdsDownloadManager.getInstance().addProgressListener(url, listener);
        }
    }

    /**
     * Resets only title, app name and label; the in-label, download button and close-button
     * listener keep their state.
     */
    public void clearView() {
        mTitleTextView.setText("");
        mAppNameTextView.setText("");
        mAppNameTextView.setVisibility(GONE);
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }

    /**
     * One listener per view, registered under mDownloadLink. Percent 100 or -1 restores the
     * download button; any other value, for example 42, hides it and shows the bar at 42 and the
     * text "42%".
     */
    AdsDownloadManager.DownloadProgressListener listener = new AdsDownloadManager.DownloadProgressListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onProgress(int percent) {
            Logger2.info("DownloadListener", "percent:" + percent);
            if (getContext() != null && mDownloadTv != null && mSeekBar != null) {
                // 100: finished, -1: failed
                if (percent == 100 || percent == -1) {
                    mSeekBar.setVisibility(GONE);
                    mPercentTv.setVisibility(GONE);
                    mDownloadTv.setVisibility(VISIBLE);
                } else {
                    mSeekBar.setVisibility(VISIBLE);
                    mPercentTv.setVisibility(VISIBLE);
                    mSeekBar.setProgress(percent);
                    mPercentTv.setText(percent + "%");
                    mDownloadTv.setVisibility(GONE);
                }
            }
        }
    };

    public boolean hasShow() {
        return mHasShow;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        mAssistView.setDataSource(dataSource);
        mDataSource = dataSource;
        if (mDataSource.getExtra() != null) {
            mThumbnailUrl = (String) mDataSource.getExtra().get("data_source_video_cover");
            try {
                mVideoWidth = Integer.parseInt((String) mDataSource.getExtra().get("data_source_video_width"));
                mVideoHeight = Integer.parseInt((String) mDataSource.getExtra().get("data_source_video_height"));
            } catch (NumberFormatException e) {
                mVideoWidth = -1;
                mVideoHeight = -1;
            }
        }
        VideoPlayerManager.setCurrentDataSource(dataSource);
    }

    @Override
    public void play() {
        Logger2.debug(TAG, "play");
        if (null == mAssistView || null == mDataSource)
            return;

        final int videoState = VideoPlayerManager.getInstance().getState();

        if (videoState == 4) {
            mAssistView.resume();
        } else {
            mAssistView.play();
        }
        VideoPlayerManager.getInstance().setMute(AdMuteSettings.mute);
    }

    @Override
    public void play(boolean renderCallbackEnable) {
        Logger2.debug(TAG, "play " + renderCallbackEnable);
        mAssistView.play(renderCallbackEnable);
    }

    /**
     * Set only in setDataSource; play() does nothing while it is null.
     */
    private DataSource mDataSource;

    public void setBgClickListener(View.OnClickListener listener) {
        // Sets the listener for clicks on the player's cover.
        mAssistView.setOnCoverClickListener(listener);
    }

    public void setVideoClickListener(View.OnClickListener l) {
        // A null listener keeps the current receiver group factory; any other is wrapped in a new
        // AdsReceiverGroupFactory.
        if (l == null) return;
        setIReceiverGroupFactory(new AdsReceiverGroupFactory(getContext(), l));
    }

    @Override
    public void setIReceiverGroupFactory(ReceiverGroupFactory iReceiverGroupFactory) {
        mAssistView.setIReceiverGroupFactory(iReceiverGroupFactory);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (l == onFastClickListener)
            super.setOnClickListener(l);
        else
            mListItemOnClickListener = l;
    }
}
