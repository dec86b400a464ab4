/*
 * Plays a video ad full-screen inside the inherited player, replacing its stock controls with
 * sound, close, skip and label overlays and a separate cover thumbnail. onFinishInflate binds
 * these overlay views and their click handlers, so it must have run before setupView. setupView
 * then stores the ad model, resets the muted icon state, shows the cover and starts playback.
 * Player callbacks keep the stock start button and loading bar hidden, and hide the cover once
 * playback ends. User actions reach the owner only through the TwoLevelVideoListener; while it is
 * unset, taps do nothing.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.renrebex.video.JZVideoPlayerStandard;

import listener.TwoLevelVideoListener;
import com.alvoro.core.Logger2;

public class AdsVideoFullscreenTwoLevelView extends JZVideoPlayerStandard {

    /**
     * Assigned by setupView before its null check, so it can end up null.
     */
    private AdsModel mAdsModel;
    private TextView mAdsSkipView;
    private ImageView mAdsSoundIcon;
    private ImageView mAdsCloseIcon;
    private ImageView mAdsLabelIcon;
    private AdUnifyImageView mThumbView;
    /**
     * Tracks which sound icon is shown; false means the muted icon. setupView and release both
     * reset it to false together with setMute(true).
     */
    private boolean isSoundOpen;
    /**
     * Last touch position in view coordinates, overwritten on every onTouch.
     */
    private final Point mPoint = new Point();
    //视频 Listener
    private TwoLevelVideoListener mOnTwoLevelVideoListener;

    /**
     * Time of the previous tap on the player, used by onClick for its 500 ms debounce.
     */
    private long mLastClickTime;

    public AdsVideoFullscreenTwoLevelView(Context context) {
        super(context);
    }

    public AdsVideoFullscreenTwoLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets one visibility on the sound, close and label icons together; the skip text is not
     * touched here, so its visibility comes from the layout.
     */
    private void setCustomIconVisible(int visible) {
        mAdsSoundIcon.setVisibility(visible);
        mAdsCloseIcon.setVisibility(visible);
        mAdsLabelIcon.setVisibility(visible);

    }

    @Override
    public int getLayoutId() {
        return R.layout.ads_type_two_level_fullscreen_video;
    }

    @Override
    public void onAutoCompletion() {
        // Hides the cover and, unlike onCompletion, tells the listener that the video finished.
        super.onAutoCompletion();
        Logger2.log("JiaoZiVideoPlayer", "WL======> onAutoCompletion");
        mThumbView.setVisibility(View.GONE);
        if (mOnTwoLevelVideoListener != null) {
            mOnTwoLevelVideoListener.onVideoComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap updates mLastClickTime, even a suppressed one, so a quick burst fires only
        // once: with taps at 0, 400 and 800 ms only the first reaches the listener, because each
        // later gap is 400 ms.
        long mCurrentTime = System.currentTimeMillis();
        if (mCurrentTime - mLastClickTime > 500) {
            if (mOnTwoLevelVideoListener != null) {
                mOnTwoLevelVideoListener.onVideoClick(v);
            }
        }
        mLastClickTime = mCurrentTime;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger2.log("JiaoZiVideoPlayer", "WL======> onCompletion");
        mThumbView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registering this view as its own click listener routes taps on the video area to
        // onClick.
        setOnClickListener(this);

        mAdsSoundIcon = findViewById(R.id.ads_icon_sound);
        mAdsCloseIcon = findViewById(R.id.ads_icon_close);
        mAdsSkipView = findViewById(R.id.ads_icon_skip);
        mAdsLabelIcon = findViewById(R.id.ads_label);
        mThumbView = findViewById(R.id.thumb2);

        // Starts on the muted icon to match isSoundOpen being false.
        mAdsSoundIcon.setImageResource(R.drawable.ads_icon_sound_two_level_close);

        mThumbView.setVisibility(View.GONE);
        setCustomIconVisible(View.GONE);

        mAdsCloseIcon.setOnClickListener(v -> {
            if (mOnTwoLevelVideoListener != null) {
                mOnTwoLevelVideoListener.onClose();
            }
        });

        mAdsSkipView.setOnClickListener(v -> {
            if (mOnTwoLevelVideoListener != null) {
                mOnTwoLevelVideoListener.onVideoSkip();
            }
        });

        mAdsSoundIcon.setOnClickListener(v -> {
            // setMute receives the state from before the toggle: from false, the first tap calls
            // setMute(false), flips isSoundOpen to true and shows the sound-on icon; the next tap
            // calls setMute(true) and switches back.
            setMute(isSoundOpen);
            isSoundOpen = !isSoundOpen;
            mAdsSoundIcon.setImageResource(isSoundOpen ? R.drawable.ads_icon_sound_two_level :
                    R.drawable.ads_icon_sound_two_level_close);
        });
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
    }

    @Override
    public void onStatePreparingChangingUrl(int state, int urlMapIndex) {
        super.onStatePreparingChangingUrl(state, urlMapIndex);
        // Hides the loading and start controls again after the superclass has handled the URL
        // switch.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);

        Logger2.log("JiaoZiVideoPlayer", "WL======> onStatePreparingChangingUrl");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();

        }
        // Returning false leaves the touch unconsumed, so click handling still runs.
        return false;
    }

    @Override
    public void release() {
        super.release();
        // Returns to the muted, icons-hidden state that onFinishInflate sets up, so a later
        // setupView starts consistently.
        isSoundOpen = false;
        setMute(true);
        setCustomIconVisible(View.GONE);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // The superclass call may show the stock loading bar and start button, so both are hidden
        // again; the cover follows the thumbnail visibility that was requested.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        mThumbView.setVisibility(thumbImg);
        Logger2.log("JiaoZiVideoPlayer", "WL======> setAllControlsVisibility" + thumbImg);
    }


    public void setOnTwoLevelVideoListener(TwoLevelVideoListener listener) {
        mOnTwoLevelVideoListener = listener;
    }

    public void setVideoCover(AdsRequestModel requestModel, AdsModel adsModel) {
        // Uses only the first cover image, and needs adsModel and its ad_source non-null, as
        // setupView ensures. If the list is null or empty, or its first entry is null or has no
        // pic, the thumbnail gets an empty URI and a feedback report with code 100005 is sent for
        // this request instead.
        if (adsModel.ad_source.cover == null || adsModel.ad_source.cover.isEmpty()) {
            mThumbView.setImageURI("");
            DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getRequestType(requestModel), DQDAds.getRequestSource
                    (requestModel), adsModel.request_id, adsModel.position, 100005));
            return;
        }
        AdsModel.AdSourceModel.ImageModel imageModel = adsModel.ad_source.cover.get(0);
        if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
            mThumbView.setImageURI("");
            DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getRequestType(requestModel), DQDAds.getRequestSource
                    (requestModel), adsModel.request_id, adsModel.position, 100005));
            return;
        }
        mThumbView.setImageURI(imageModel.pic);
    }

    public void setupView(AdsModel adsModel,
                          AdsRequestModel requestModel) {
        mAdsModel = adsModel;
        // A null model or source leaves the current video and overlays as they were.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            return;
        }
        isSoundOpen = false;
        setMute(true);
        mAdsSoundIcon.setImageResource(R.drawable.ads_icon_sound_two_level_close);
        setCustomIconVisible(View.VISIBLE);
        mThumbView.setVisibility(View.VISIBLE);
        setVideoCover(requestModel, adsModel);
        AdsModel.AdSourceModel adSourceModel = adsModel.ad_source;
        // A null or empty title becomes an empty string, so the title array holds no null.
        String title =
                TextUtils.isEmpty(adSourceModel.title) ? "" : adSourceModel.title;
        setUp(adsModel.ad_source.video_url, 1, new String[]{title});
        // Calls the superclass startVideo directly, once setUp has been given the video URL and
        // the title array.
        super.startVideo(false);

    }

    @Override
    public void updateStartImage() {
        // Replaces the stock start-image update, so it only hides the start button, bottom bar,
        // title and both progress bars.
        Logger2.log("JiaoZiVideoPlayer", "WL======> updateStartImage");
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

}
