/*
 * Wraps a CoverAssistView found in the inflated layout as a video ad and forwards nearly all
 * player, render-layout and receiver-group calls to it. setupView stores the ad and request models
 * and builds a DataSource from the ad's video URL. Its extras carry a full-screen-width 16:9 size,
 * the vid and token, and an optional cover image, and it is passed to setDataSource, which caches
 * the thumbnail and size and updates VideoPlayerManager. Start, pause and stop also notify the
 * VideoAdListener. A single tap tries the ad's deeplink first, falls back to the click intent, and
 * then reports the click. Several methods use mAssistView without a null check, so onFinishInflate
 * must have run first.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.custom.dqd.AdInteractionListener;
import com.ralvador.ads.sdk.custom.dqd.VideoAdListener;
import com.ralvador.ads.sdk.inter.AdsContainer;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.ralvador.videolib.base.AssistPlayer;
import com.ralvador.videolib.base.CoverAssistView;
import com.ralvador.videolib.base.ReceiverGroupFactory;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.ralvador.videolib.utils.AdMuteSettings;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.IRenderLayoutSetter;
import com.kk.taurus.playerbase.render.RenderLayoutOption;

import java.util.HashMap;

import com.alvoro.core.Logger2;

public class DqdADVideoView extends AdsContainer implements AssistPlayer, ReceiverGroupFactory, IRenderLayoutSetter {
    /**
     * Looked up by id in onFinishInflate and null until then; it is the target of almost every
     * delegated call.
     */
    public CoverAssistView mAssistView;
    /**
     * Set only by setDataSource; play() does nothing while it is still null.
     */
    private DataSource mDataSource;
    private AdsModel mAdsModel;
    private AdsRequestModel mRequestModel;
    private static final String TAG = "AdsFrameLayout";

    private VideoAdListener mVideoAdListener;
    /**
     * video thumbnail url
     */
    protected String mThumbnailUrl;
    /**
     * video ratio width
     */
    protected int mVideoWidth = -1;
    /**
     * video ratio height
     */
    protected int mVideoHeight = -1;

    /**
     * Fallback point for click intents and click reports. Nothing in this class writes it, so it
     * stays at (0,0).
     */
    private final Point mPoint = new Point();

    private AdInteractionListener mAdInteractionListener;

    public DqdADVideoView(Context context) {
        super(context);
    }

    public DqdADVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DqdADVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup must come before the next line, because setVideoClickListener reaches
        // mAssistView through setIReceiverGroupFactory.
        mAssistView = (CoverAssistView) findViewById(R.id.assist_view);
        setVideoClickListener(onFastClickListener);
    }

    @Override
    public void processAttach() {
        super.processAttach();
        Logger2.log(TAG,"【DqdADVideoView】processAttach");
    }

    @Override
    public void processDetach() {
        super.processDetach();
        Logger2.log(TAG,"【DqdADVideoView】processDetach");
    }

    @Override
    public void onItemAttachOverOneSecond() {
        Logger2.log(TAG,"【DqdADVideoView】onItemAttachOverOneSecond");
        // Models flagged is_gone are not reported. Otherwise the view's current measured width and
        // height are stamped on the model as strings before the exposure report.
        if (mAdsModel != null && !mAdsModel.is_gone) {
            mAdsModel.setWidth(String.valueOf(getWidth()));
            mAdsModel.setHeight(String.valueOf(getHeight()));
            DQDAds.reportExposure(mAdsModel);
        }
    }

    @Override
    public ReceiverGroup genReceiverGroup() {
        return mAssistView.genReceiverGroup();
    }

    @Override
    public boolean isInPlaybackState() {
        return mAssistView.isInPlaybackState();
    }

    @Override
    public ViewGroup getSuperContainerHolder() {
        return mAssistView.getSuperContainerHolder();
    }

    @Override
    public void start(int position) {
        Logger2.log(TAG,"【DqdADVideoView】start " + position);
        // This overload guards against a missing assist view, but start() below does not.
        if (null == mAssistView) {
            return;
        }
        mAssistView.start(position);

        // The listener is notified only after the assist view has been asked to start.
        if (mVideoAdListener != null) {
            mVideoAdListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void start() {
        Logger2.log(TAG,"【DqdADVideoView】start");
        mAssistView.start();
        if (mVideoAdListener != null) {
            mVideoAdListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void stop() {
        Logger2.log(TAG,"【DqdADVideoView】stop");
        mAssistView.stop();
        if (mVideoAdListener != null) {
            // onVideoAdComplete fires on every stop call, whether or not playback reached the end.
            mVideoAdListener.onVideoAdComplete();
        }
    }

    @Override
    public void resume() {
        Logger2.log(TAG,"【DqdADVideoView】resume");
        if (null == mAssistView) {
            return;
        }

        mAssistView.resume();
    }

    @Override
    public void pause() {
        Logger2.log(TAG,"【DqdADVideoView】pause");
        if (null == mAssistView) {
            return;
        }

        mAssistView.pause();
        // Resume sends no matching listener event; only pause does.
        if (mVideoAdListener != null) {
            mVideoAdListener.onVideoAdPaused();
        }
    }

    @Override
    public boolean hasAttachedSuperContainer() {
        return mAssistView.hasAttachedSuperContainer();
    }

    @Override
    public boolean isPlaying() {
        Logger2.log(TAG, "【DqdADVideoView】isPlaying");
        if (null == mAssistView) {
            return false;
        }

        return mAssistView.isPlaying();
    }


    public void setAdInteractionListener(AdInteractionListener adInteractionListener){
        this.mAdInteractionListener = adInteractionListener;
    }

    /**
     * Returns before touching the model when android_link_v2 is empty. Otherwise it records
     * click_type and asks DQDAds for an intent. Feedback with code 100011 is sent only when type
     * is 1 and an intent was actually started.
     */
    private void jumpWebActivity(int type){
        String url = mAdsModel.ad_source.getAndroid_link_v2();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mAdsModel.click_type = type;
        Intent it = DQDAds.getClickIntent(getContext(), mAdsModel, mPoint);
        if (it != null) {
            getContext().startActivity(it);
            if (type == 1) {
                DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getPageId(mRequestModel), DQDAds.getCt(mRequestModel), mAdsModel.request_id, mAdsModel.position, 100011));
            }
        }
    }

    /**
     * Single clicks go to onItemClick with type 0 and no point, so the shared mPoint is reported.
     * Fast repeated clicks are ignored.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onSingleClick(View v) {
            onItemClick(v,0,null);
        }

        @Override
        public void onFastClick(View v) {

        }
    };
    /**
     * A deeplink, when present, is tried first. Only when openDeeplink returns false does the
     * web/click intent path run. mAdInteractionListener is called without a null check, so it must
     * be set before a click on an ad with an ad_source.
     */
    private void onItemClick(View v, int type, Point point) {
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                // If openDeeplink returns true, the outcome comes through these callbacks instead.
                // Confirm launches the deeplink in a new, cleared task and reports success. Cancel
                // reports failure with reason "3".
                if (!DQDAds.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View view) {
                        DQDAds.onDeeplinkConfirmed(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsModel.ad_source.android_deeplink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getContext().startActivity(intent);
                        mAdInteractionListener.onAdClick(DqdADVideoView.this);
                        AdsUtils.reportDeeplink(mAdsModel.deeplink_mon_arr, true, "");
                    }

                    @Override
                    public void onCancel(View view) {
                        AdsUtils.reportDeeplink(mAdsModel.deeplink_mon_arr, false, "3");
                    }
                })) {
                    //唤起失败
                    jumpWebActivity(type);
                    // Here this is the view itself, because the call sits outside the anonymous
                    // listener.
                    mAdInteractionListener.onAdClick(this);
                }
            } else {
                jumpWebActivity(type);
                mAdInteractionListener.onAdClick(this);
            }
        }
        // These reports run even when mAdsModel or its ad_source is null, since they sit outside
        // the guard.
        DQDAds.reportClick(mAdsModel, point == null ? mPoint : point);
        DQDAds.onAdClicked(mAdsModel);
    }

    @Override
    public ViewGroup.LayoutParams genRenderLayoutParams(View renderView, View outerView) {
        return mAssistView.genRenderLayoutParams(renderView, outerView);
    }

    public void setupView(AdsModel model, AdsRequestModel requestModel, VideoAdListener listener) {
        this.mAdsModel = model;
        this.mRequestModel = requestModel;
        this.mVideoAdListener = listener;
        // For every new model, the container's detach and attach hooks run before the null check.
        processDetach();
        processAttach();
        // Without an ad source, the container is emptied and no data source is built. The stored
        // models and listener remain.
        if (model == null || model.ad_source == null) {
            removeAllViews();
            return;
        }
        // Page id and ct are copied onto the ad model so later exposure and click reports carry
        // them.
        mAdsModel.setCt(DQDAds.getCt(requestModel));
        mAdsModel.setPageid(DQDAds.getPageId(requestModel));
        AdsModel.AdSourceModel adSourceModel = model.ad_source;
        DataSource dataSource = new DataSource(adSourceModel.video_url);
        HashMap<String, String> hashMap = new HashMap<>();
        // The height is the screen width scaled to 16:9 and truncated. For example, 1080 * 9 / 16f
        // = 607.5, which becomes 607.
        int videoHeight = (int) (AdsUtils.getScreenWidth(getContext()) * 9 / 16f);// 16:9 height for the full width
        hashMap.put("data_source_video_width", String.valueOf(AdsUtils.getScreenWidth(getContext())));
        hashMap.put("data_source_video_height", String.valueOf(videoHeight));
        hashMap.put("data_source_tt_vid", adSourceModel.vid);
        hashMap.put("data_source_tt_token", adSourceModel.vid_token);
        // The cover extra is added only when the first image exists and has a non-empty pic.
        // Otherwise setDataSource leaves mThumbnailUrl null.
        if (adSourceModel.image != null && !adSourceModel.image.isEmpty() && adSourceModel.image.get(0) != null && !TextUtils.isEmpty(adSourceModel.image.get(0).pic)) {
            hashMap.put("data_source_video_cover", adSourceModel.image.get(0).pic);
        }
        dataSource.setExtra(hashMap);
        setDataSource(dataSource);
        mAssistView.setDataSource(dataSource);
    }

    @Override
    public void setDataSource(DataSource data) {
        mAssistView.setDataSource(data);
        this.mDataSource = data;
        // Without extras, the thumbnail and size fields keep their previous values.
        if (data.getExtra() != null) {
            mThumbnailUrl = (String) data.getExtra().get("data_source_video_cover");
            try {
                // A missing width or height makes parseInt(null) throw NumberFormatException, so
                // both dimensions fall back to -1 together.
                mVideoWidth = Integer.parseInt((String) data.getExtra().get("data_source_video_width"));
                mVideoHeight = Integer.parseInt((String) data.getExtra().get("data_source_video_height"));
            } catch (NumberFormatException e) {
                mVideoWidth = -1;
                mVideoHeight = -1;
            }
        }
        // The shared player manager is told about every new source, including ones set directly
        // rather than through setupView.
        VideoPlayerManager.updateDataSource(data);
    }

    @Override
    public void setMute(boolean mute) {
        if (mAssistView != null) {
            mAssistView.setMute(mute);
        }
    }

    @Override
    public void play(boolean reset) {
        mAssistView.play(reset);
    }

    @Override
    public void play() {
        Logger2.log(TAG,"【DqdADVideoView】play");
        if (null != mAssistView) {
            // Without a data source nothing plays. After starting, the global AdMuteSettings.mute
            // flag is applied through the VideoPlayerManager singleton.
            if (mDataSource == null) {
                return;
            }
            mAssistView.play();
            VideoPlayerManager.getInstance().setMute(AdMuteSettings.mute);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mAssistView.getCurrentPosition();
    }

    @Override
    public int getState() {
        return mAssistView.getState();
    }

    @Override
    public int getDuration() {
        return mAssistView.getDuration();
    }

    @Override
    public void seekTo(int position) {
        mAssistView.seekTo(position);
    }

    @Override
    public DataSource getDataSource() {
        // This returns the assist view's own source, not the cached mDataSource, and returns null
        // before inflation.
        if (null != mAssistView) {
            return mAssistView.getDataSource();
        }
        return null;
    }

    @Override
    public int getVideoOrientation() {
        // Falls back to 0 when the assist view is missing.
        if (null != mAssistView) {
            return mAssistView.getVideoOrientation();
        }
        return 0;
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
    public void setRenderLayoutParams(View renderView, View outView) {
        mAssistView.setRenderLayoutParams(renderView, outView);
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        mAssistView.setAspectRatio(aspectRatio);
    }

    @Override
    public void setRenderLayoutOption(RenderLayoutOption option) {
        mAssistView.setRenderLayoutOption(option);
    }

    @Override
    public void setIReceiverGroupFactory(ReceiverGroupFactory factory) {
        mAssistView.setIReceiverGroupFactory(factory);
    }

    /**
     * A null listener is ignored, which leaves any previously installed receiver-group factory in
     * place.
     */
    public void setVideoClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        setIReceiverGroupFactory(new AdsReceiverGroupFactory(getContext(),listener));
    }
}
