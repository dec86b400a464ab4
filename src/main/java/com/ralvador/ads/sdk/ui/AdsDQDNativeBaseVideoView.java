/*
 * Abstract base for native video ad views. It forwards nearly every player call to the
 * CoverAssistView bound from assist_view and adds ad reporting and click handling on top. Subclass
 * layouts must provide assist_view and ads_title, and most delegating methods assume
 * onFinishInflate has bound them. setupView stores the ad and request models and builds the
 * negative-feedback report. play() does nothing until setDataSource has run. onTouch records the
 * last touch point, which the single-click path uses for the click report and the landing page.
 * The global DQDAds.videoAdShowing flag is set when a show is reported and cleared on detach.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.model.MonArrModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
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
 * 视频的基类
 */
public abstract class AdsDQDNativeBaseVideoView extends AdsRelativeLayout implements View.OnTouchListener,
        AdsItemAttachListener,
        AssistPlayer, IRenderLayoutSetter, ReceiverGroupFactory, VideoContainer {
    private static final String TAG = "AdsDQDVideoNormalView";
    /** A "not interested" choice in the feedback window hides the ad. */
    protected final FeedbackAdWindow.FeedbackAdListener onFeedbackAdClickedListener = () -> setVisibility(GONE);

    /**
     * Last touch position in this view's coordinates, written by onTouch. It is used as the
     * reported click point when a click supplies none, and it is passed to the landing-page
     * intent.
     */
    private final Point mPoint = new Point();
    /**
     * 封装了视频操作的View
     */
    public CoverAssistView mAssistView;
    protected String mThumbnailUrl;// 缩略图地址
    /**
     * Set only by setDataSource; play() returns without playing while it is null.
     */
    private DataSource mDataSource;
    private TextView mTitleView;
    protected AdsModel mAdsModel;
    protected AdsNegativeReportModel mReportModel;
    private boolean mHasShow;
    private AdsRequestModel mRequestModel;
    /**
     * Holds any listener that outside code passes to setOnClickListener; it is called first on
     * each single click, before the ad's own handling.
     */
    private View.OnClickListener mListItemOnClickListener;

    public AdsDQDNativeBaseVideoView(Context context) {
        this(context, null);
    }

    public AdsDQDNativeBaseVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsDQDNativeBaseVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setupView calls this when there is no ad or ad source. It does nothing here, so subclasses
     * that need to reset their views override it.
     */
    public void clearView() {

    }

    @Override
    public void doPlay() {
        play();
    }

    @Override
    public ReceiverGroup genReceiverGroup() {
        return mAssistView.genReceiverGroup();
    }

    @Override
    public ViewGroup.LayoutParams genRenderLayoutParams(View renderView, View controllerView) {
        return mAssistView.genRenderLayoutParams(renderView, controllerView);
    }

    @Override
    public int getAudioSessionId() {
        return mAssistView.getAudioSessionId();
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
    public DataSource getDataSource() {
        // A few getters tolerate a missing assist view and return a default instead of delegating:
        // null here, 0 for orientation and false for isPlaying.
        if (null != mAssistView) {
            return mAssistView.getDataSource();
        }
        return null;
    }

    @Override
    public int getDuration() {
        return mAssistView.getDuration();
    }

    @Override
    public int getState() {
        return mAssistView.getState();
    }

    @Override
    public ViewGroup getSuperContainerHolder() {
        return mAssistView.getSuperContainerHolder();
    }

    @Override
    public View getSelfView() {
        return this;
    }

    /**
     * 获取视频方向
     */
    @Override
    public int getVideoOrientation() {
        if (null != mAssistView) {
            return mAssistView.getVideoOrientation();
        }
        return 0;
    }

    @Override
    public CoverAssistView getVideoView() {
        return mAssistView;
    }

    @Override
    public boolean hasAttachedSuperContainer() {
        return mAssistView.hasAttachedSuperContainer();
    }

    @Override
    public boolean isInPlaybackState() {
        return mAssistView.isInPlaybackState();
    }

    @Override
    public boolean isPlaying() {
        if (mAssistView == null) {
            return false;
        }
        return mAssistView.isPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.d(TAG, "onDetachedFromWindow");
        // All JZVideoPlayer videos are released only when auto play is on, but the global showing
        // flag is cleared in both cases.
        if (mAutoPlayEnable) {
            JZVideoPlayer.releaseAllVideos();
        }
        DQDAds.videoAdShowing = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The assist view must be bound first, because setAspectRatio and setVideoClickListener
        // below both delegate to it.
        mAssistView = (CoverAssistView) findViewById(R.id.assist_view);
        mTitleView = (TextView) findViewById(R.id.ads_title);
        setAspectRatio(AspectRatio.AspectRatio_CENTER_CROP);
        // Because the listener passed is the internal fast-click listener, the setOnClickListener
        // override registers it as the real listener. The same listener is given to the video's
        // receiver group, so taps on the video go through the same handler.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);// 记录触摸坐标
        setVideoClickListener(onFastClickListener);
    }

    private void onItemClick(View v, int clickType, Point mPoint) {
        if (null != mListItemOnClickListener) {
            mListItemOnClickListener.onClick(v); // 外部点击事件
        }
        // Navigation runs only with a model and an ad source, and only when
        // AdsUtils.interceptClick does not claim the click. The external listener above and the
        // click report below run in every case.
        if (null != mAdsModel && null != mAdsModel.ad_source && !AdsUtils.interceptClick(getContext(), mAdsModel)) {
            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                // When openDeeplink returns false the deeplink was not handled, and the landing
                // page opens instead. Otherwise the listener below reports whether the user
                // cancelled or confirmed.
                if (!DQDAds.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel(View view) {
                        AdsUtils.reportDeeplink(mAdsModel.deeplink_mon_arr, false, "3");
                    }

                    @Override
                    public void onConfirm(View view) {
                        DQDAds.onOpenApp(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsModel.ad_source.android_deeplink));
                        // NEW_TASK is required to start an activity from a non-Activity context;
                        // CLEAR_TASK clears the target's existing task before the activity starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getContext().startActivity(intent);
                        MonArrModel dpSuccess = mAdsModel.mon_arr;
                        if (null != dpSuccess) {
                            AdsUtils.reportUrls(dpSuccess.getDpSuccess());
                        }
                        AdsUtils.reportDeeplink(mAdsModel.deeplink_mon_arr, true, "");
                    }
                })) {
                    jumpWebActivity(clickType);
                }
            } else {
                //直接打开活动页
                jumpWebActivity(clickType);
            }
        }
        // An explicit point takes precedence. The single-click path passes null, so the last
        // recorded touch point is reported.
        DQDAds.reportClick(mAdsModel, null == mPoint ? this.mPoint : mPoint);
        DQDAds.onAdClicked(mAdsModel);
    }

    /**
     * Single clicks go to onItemClick with click type 0 and no point. onFastClick is empty, so
     * clicks this listener classes as fast are ignored.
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

    @Override
    public void onItemAttachOverOneSecond() {
        Logger2.d(TAG, "onItemAttachOverOneSecond");
        // Skipped for ads marked is_gone. The view's current width and height are stored on the
        // model as strings before the show is reported.
        if (null != mAdsModel && !mAdsModel.is_gone) {
            mAdsModel.setWidth(String.valueOf(getWidth()));
            mAdsModel.setHeight(String.valueOf(getHeight()));
            // 视频一段见光数据请求
            DQDAds.reportShow(mAdsModel);
            DQDAds.videoAdShowing = true;
        }
    }

    // 仅当根视图为DecorView时才释放播放器
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Under any other root, the method returns without releasing players or clearing the
        // showing flag.
        if (!"DecorView".equals(getRootView().getClass().getSimpleName())) return;
        if (mAutoPlayEnable) {
            JZVideoPlayer.releaseAllVideos();
        }
        DQDAds.videoAdShowing = false;
    }

    /**
     * 记录触摸坐标，供点击上报使用
     *
     * @param v     被点击的控件
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != event) {
            // Coordinates come from getX/getY, so they are relative to this view and truncated to
            // int. Returning false lets the event continue on to click handling.
            mPoint.x = (int) (event.getX());
            mPoint.y = (int) (event.getY());
            Logger2.d("TAG", "&&&& = getX = " + event.getX() + ", RawX = " + event.getRawX());
        }
        return false;
    }

    @Override
    public void pause() {
        Logger2.d(TAG, "pause");
        if (mAssistView == null) {
            return;
        }
        mAssistView.pause();
    }

    @Override
    public void play() {
        Logger2.d(TAG, "play");
        if (null != mAssistView && null != mDataSource) {
            // 已暂停则继续播放
            if (VideoPlayerManager.getInstance().getState() == 4) {
                mAssistView.resume();
            } else {
                mAssistView.play();
            }
            // Mute is reapplied from the global AdMuteSettings after every play or resume, so a
            // setting changed elsewhere carries over to this video.
            VideoPlayerManager.getInstance().setMute(AdMuteSettings.mute);
        }
    }

    @Override
    public void resume() {
        Logger2.d(TAG, "resume");
        if (mAssistView == null) {
            return;
        }
        mAssistView.resume();
    }

    @Override
    public void seekTo(int time) {
        mAssistView.seekTo(time);
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        mAssistView.setAspectRatio(aspectRatio);
    }

    /**
     * Controls whether the detach callbacks release JZVideoPlayer videos; it is true unless
     * setAutoPlayEnable changes it.
     */
    private boolean mAutoPlayEnable = true;

    /**
     * 设置是否可以自动播放
     *
     * @param mAutoPlayEnable
     */
    public void setAutoPlayEnable(boolean mAutoPlayEnable) {
        this.mAutoPlayEnable = mAutoPlayEnable;
    }

    /**
     * 设置封面的单击事件
     *
     * @param clickListener
     */
    public void setBgClickListener(View.OnClickListener clickListener) {
        mAssistView.setOnCoverClickListener(clickListener);
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        // dataSource must be non-null, because its extras are read right after this call.
        mAssistView.setDataSource(dataSource);
        mDataSource = dataSource;
        if (null != dataSource.getExtra()) {
            mThumbnailUrl = (String) dataSource.getExtra().get("data_source_video_cover");
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a
            // missing or bad value resets both sizes to -1. For example, width "640" with no
            // height leaves both at -1. When the extras map is null, the previous cover URL and
            // size are kept.
            try {
                mVideoWidth = Integer.parseInt((String) dataSource.getExtra().get("data_source_video_width"));
                mVideoHeight = Integer.parseInt((String) dataSource.getExtra().get("data_source_video_height"));
            } catch (NumberFormatException e) {
                mVideoWidth = -1;
                mVideoHeight = -1;
            }
        }
        // The shared VideoPlayerManager is told about the new source as well.
        VideoPlayerManager.updateDataSource(dataSource);
    }

    /**
     * 可以在底层加上事件
     *
     * @param clickListener
     */
    public void setVideoClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, and any receiver group factory installed earlier stays in
        // place.
        if (null == clickListener) {
            return;
        }
        setIReceiverGroupFactory(new AdsReceiverGroupFactory(getContext(), clickListener));
    }

    @Override
    public void setIReceiverGroupFactory(ReceiverGroupFactory receiverGroupFactory) {
        mAssistView.setIReceiverGroupFactory(receiverGroupFactory);
    }

    @Override
    public void setMute(boolean mute) {
        Logger2.d(TAG, "setMute " + mute);
        if (mAssistView != null) {
            mAssistView.setMute(mute);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Identity check: only the internal fast-click listener becomes the view's real click
        // listener. Any other listener, including null, is stored and called from onItemClick, so
        // outside code adds to the ad's click handling instead of replacing it.
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
        } else {
            this.mListItemOnClickListener = l;
        }
    }

    @Override
    public void setRenderLayoutOption(RenderLayoutOption option) {
        mAssistView.setRenderLayoutOption(option);
    }

    @Override
    public void setRenderLayoutParams(View surfaceLayoutParams, View controllerLayoutParams) {
        mAssistView.setRenderLayoutParams(surfaceLayoutParams, controllerLayoutParams);
    }

    /**
     * 设置数据
     *
     * @param adsModel
     * @param requestModel
     * @param isVer
     * @param isCV
     */
    public void setupView(AdsModel adsModel, AdsRequestModel requestModel, boolean isVer, boolean isCV) {
        // processAttach, the shown flag and the listener registration all run before the null
        // check, so they happen even for an empty ad.
        processAttach();
        mHasShow = true;
        addAdsItemDttachListener(this);
        mAdsModel = adsModel;
        mRequestModel = requestModel;
        if (null == mAdsModel || null == mAdsModel.ad_source) {
            clearView();
            return;
        }
        AdsModel.AdSourceModel adsSourceModel = adsModel.ad_source;
        // 设置标题内容
        mTitleView.setText(adsSourceModel.title);
        // ct and the page id come from the request model. The page id is copied onto the ad model
        // and then reused as pgid in the report below.
        mAdsModel.setCt(DQDAds.getCt(requestModel));
        mAdsModel.setPageid(DQDAds.getPageId(requestModel));
        // A new report model is built on each setup with an empty origin and description; the
        // position becomes text through string concatenation.
        mReportModel = new AdsNegativeReportModel();
        mReportModel.origin = "";
        mReportModel.position = mAdsModel.position + "";
        mReportModel.rid = mAdsModel.request_id;
        mReportModel.cid = mAdsModel.aid;
        mReportModel.images = adsSourceModel.image;
        mReportModel.title = adsSourceModel.title;
        mReportModel.description = "";// 清空字段
        mReportModel.pgid = mAdsModel.getPageid();
    }

    @Override
    public void start() {
        Logger2.d(TAG, "start");
        // Unlike start(int), this method assumes onFinishInflate has already bound the assist
        // view.
        mAssistView.start();
    }

    /**
     * 从指定位置开始播放
     *
     * @param position
     */
    @Override
    public void start(int position) {
        Logger2.d(TAG, "start " + position);
        if (mAssistView == null) {
            return;
        }
        mAssistView.start(position);
    }

    @Override
    public void stop() {
        Logger2.d(TAG, "stop");
        mAssistView.stop();
    }

    @Override
    public void play(boolean requestFocus) {
        Logger2.d(TAG, "play " + requestFocus);
        mAssistView.play(requestFocus);
    }

    @Override
    public void onItemDetach(long time) {
    }

    public void startPlay() {
    }

    public void stopPlay() {
        // Releases every JZVideoPlayer video, whatever mAutoPlayEnable is set to.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 视频原始的宽度
     */
    protected int mVideoWidth = -1;
    /**
     * Together with mVideoWidth, this holds the source video's size as read in setDataSource; both
     * stay -1 when the size is unknown or cannot be parsed.
     */
    protected int mVideoHeight = -1;

    /**
     * 跳转广告页
     *
     * @param clickType
     */
    private void jumpWebActivity(int clickType) {
        // Nothing happens unless android_link_v2 is non-empty. clickType is stored on the model
        // before DQDAds.getLandingIntent builds the intent with the last touch point. A null
        // intent means nothing is started or reported.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            mAdsModel.click_type = clickType;
            Intent intent = DQDAds.getLandingIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
                //反馈中间层处理
                if (clickType == 1) {
                    // Only for click type 1, a feedback event is sent with the request's page id
                    // and ct plus the ad's request id and position.
                    DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getPageId(mRequestModel), DQDAds.getCt(mRequestModel), mAdsModel.request_id, mAdsModel.position, 100011));
                }
            }
        }
    }
}
