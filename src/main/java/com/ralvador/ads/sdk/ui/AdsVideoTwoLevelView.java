/*
 * Plays a video ad inline inside the inherited player, with sound, close and label overlays and a
 * separate cover thumbnail in place of the stock controls. onFinishInflate binds the overlays and
 * their handlers and must come before setupView, which stores the model, resets sound to the muted
 * icon, loads the cover and starts playback. Player callbacks keep the start button and loading
 * bar hidden and remove the cover when playback completes. Taps, close and completion go to an
 * optional TwoLevelVideoListener and are dropped when none is set.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.renrebex.video.JZVideoPlayerStandard;

import listener.TwoLevelVideoListener;
import com.alvoro.core.Logger2;

public class AdsVideoTwoLevelView extends JZVideoPlayerStandard {

    /**
     * Holds the last model passed to setupView, including null.
     */
    private AdsModel mAdsModel;
    private ImageView mAdsSoundIcon;
    private ImageView mAdsCloseIcon;
    private ImageView mAdsLabelIcon;
    /**
     * True only while the sound-on icon is shown; release and setupView reset it to false.
     */
    private boolean isSoundOpen;
    /**
     * Overwritten with the latest touch coordinates by onTouch.
     */
    private final Point mPoint = new Point();
    private TwoLevelVideoListener mOnTwoLevelVideoListener;

    /**
     * Time of the previous tap, compared in onClick against a 500 ms window.
     */
    private long mLastClickTime;

    private AdUnifyImageView mThumbView;

    public AdsVideoTwoLevelView(Context context) {
        super(context);
    }

    public AdsVideoTwoLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Sound, close and label icons always share one visibility.
     */
    private void setCustomIconVisible(int visible) {
        mAdsSoundIcon.setVisibility(visible);
        mAdsCloseIcon.setVisibility(visible);
        mAdsLabelIcon.setVisibility(visible);

    }
    @Override
    public int getLayoutId() {
        return R.layout.ads_type_two_level_video;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Logger2.log("TAG", "WL======> onAutoCompletion");
        // Hides the cover and reports completion to the listener, which onCompletion does not do.
        mThumbView.setVisibility(View.GONE);
        if (mOnTwoLevelVideoListener != null) {
            mOnTwoLevelVideoListener.onVideoComplete();
        }
    }

    @Override
    public void onClick(View v) {
        long mCurrentTime = System.currentTimeMillis();
        // Because the timestamp is saved after every tap, a tap counts only if the previous one,
        // counted or not, was more than 500 ms earlier: taps at 0, 300 and 900 ms send the first
        // and the third.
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
        Logger2.log("TAG", "WL======> onCompletion");
        mThumbView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes taps on the player surface arrive at onClick.
        setOnClickListener(this);

        mAdsSoundIcon = findViewById(R.id.ads_icon_sound);
        mAdsCloseIcon = findViewById(R.id.ads_icon_close);
        mAdsLabelIcon = findViewById(R.id.ads_label);
        mThumbView = findViewById(R.id.thumb2);
        
        // Matches the initial false value of isSoundOpen.
        mAdsSoundIcon.setImageResource(R.drawable.ads_icon_sound_two_level_close);

        mThumbView.setVisibility(View.GONE);
        setCustomIconVisible(View.GONE);

        mAdsCloseIcon.setOnClickListener(v -> {
            if (mOnTwoLevelVideoListener != null) {
                mOnTwoLevelVideoListener.onClose();
            }
        });
        
        mAdsSoundIcon.setOnClickListener(v -> {
            // The call uses the value before it is flipped, so a tap from the muted state passes
            // false, sets isSoundOpen to true and shows the sound-on icon.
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
        // Keeps the stock loading bar and start button hidden after a URL change.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);

        Logger2.log("TAG", "WL======> onStatePreparingChangingUrl");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();

        }
        // Not consuming the touch lets the click path run as well.
        return false;
    }

    @Override
    public void release() {
        super.release();
            // Restores the muted, hidden-icon state that setupView expects to start from.
            isSoundOpen = false;
            setMute(true);
            setCustomIconVisible(View.GONE);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // Whatever the superclass shows, the loading bar and start button stay hidden, and the
        // cover takes the thumbnail visibility passed in.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        mThumbView.setVisibility(thumbImg);
        Logger2.log("TAG", "WL======> setAllControlsVisibility" + thumbImg);
    }


    public void setOnTwoLevelVideoListener(TwoLevelVideoListener listener) {
        mOnTwoLevelVideoListener = listener;
    }
    
    public void setVideoCover(AdsRequestModel requestModel, AdsModel adsModel) {
        // Shows only the first cover entry. A null or empty list, or a first entry that is null or
        // has an empty pic, leaves the thumbnail with an empty URI and sends a feedback report
        // with code 100005. The model and its ad_source must be non-null.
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
        // Stops early without changing the current playback or overlays.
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
        // Avoids putting a null title into the array passed to setUp.
        String title =
                TextUtils.isEmpty(adSourceModel.title) ? "" : adSourceModel.title;
        setUp(adsModel.ad_source.video_url, 1, new String[]{title});
        // Starts playback through the superclass startVideo once setUp has received the URL and
        // title.
        super.startVideo(false);

    }

    @Override
    public void updateStartImage() {
        Logger2.log("TAG", "WL======> updateStartImage");
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
    
}
