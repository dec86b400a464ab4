/*
 * Renders a full-screen splash ad, either a cached image shown through Fresco or a cached video,
 * and closes it after a timed delay, on a skip tap or on a click that opens the ad's link. The
 * host calls setData and then showAD; for images the Fresco load callback does the remaining
 * setup, and for video the player's onStatePrepared does it. That setup adds the label, the
 * optional skip countdown, and either a click button or a shake or swipe gesture. It then
 * schedules one shared DismissRunnable on a main-thread Handler. The flags isSkip and isClick,
 * shared by every click path, let only one click through, and dismiss and onADClick both end in
 * release.
 */
package com.ralvador.ads.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.custom.Const;
import com.ralvador.ads.sdk.custom.dqd.ONDqdSplashADListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.utils.OnFastClickListener;
import com.ralvador.ads.sdk.utils.sensor.shake.ShakeSensorManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;
import java.util.Timer;

import player.AdsPlayerListener;

import timer.CountdownTask;
import timer.TimerListener;

import com.alvoro.core.Logger2;

/**
 * Listens to the video player and to the countdown timer. Touch positions recorded in
 * dispatchTouchEvent go with click reports and jump intents.
 */
@NBSInstrumented
public class DqdSplashAdView extends RelativeLayout implements AdsPlayerListener, TimerListener {

    private static final String TAG = "AdsCustomerAdapter";
    /**
     * Minimum vertical travel, in pixels, between ACTION_DOWN and ACTION_UP for a swipe to count
     * as a click.
     */
    private static final double TOUCH_DUR = 60f;
    /**
     * Set once a click has been accepted, so a later tap or gesture on the same paths is ignored.
     */
    private boolean isClick;

    private AdUnifyImageView mBackgroundImageView;
    private AdsVideoSplashView mVideoView;
    private TextView mLabelTextView;
    private TextView mAdClickView;
    private TextView mAdClickViewClick;
    private ViewStub mViewStubShake;
    private TextView mAdSkipTimeView;
    private ImageView scaleIv;
    private RelativeLayout mAdsSkipLayout;
    private RelativeLayout mVideoLayout;
    private AnimationDrawable mAnimationDrawable;

    /**
     * Guards onStatePrepared so the video setup and its dismissal timer run only on the first
     * prepared callback.
     */
    private boolean mVideoPrepared;
    /**
     * Drives the skip countdown; each task runs on the Timer's own background thread, not on the
     * UI thread.
     */
    private Timer mTimer;
    /**
     * Screen height divided by screen width. For example, 2400 / 1080 is about 2.22, which is
     * taller than 16:9 (about 1.78) and selects the second asset in getImageUrl and getVideoPath.
     */
    private float mScreenScale;
    private AdsModel mAdsModel;
    /**
     * Set by onADClick; once true, every click and gesture path returns without acting.
     */
    private boolean isSkip;
    /**
     * Seconds still to display in the skip countdown; onTimer decrements it once per tick.
     */
    private int mTime;

    private ONDqdSplashADListener mOnDqdSplashADListener;
    /**
     * Android link of the current ad. Only a non-empty link makes the parent view clickable and
     * lets onADClick build a jump intent.
     */
    private String mJumpLinkUrl;

    private double mStartY;
    private double mOffsetY;
    private static final int DEFAULT_DURATION = 1000;
    /**
     * Bound to the main looper, so the dismissal always runs on the UI thread whichever thread
     * schedules it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks in dismiss, dismissAtTime and onADClick can cancel
     * whichever dismissal is pending.
     */
    private final DismissRunnable mRunnable = new DismissRunnable();

    /**
     * Last touch coordinates, relative to this view, updated by dispatchTouchEvent before children
     * see the event.
     */
    private final Point mPoint = new Point();
    /**
     * Turns a vertical swipe into a click. For example, a press at y=500 and a release at y=420
     * give an offset of -80; its absolute value of 80 exceeds 60, so the ad is clicked unless
     * already skipped.
     */
    View.OnTouchListener mScrollTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    mOffsetY = event.getY() - mStartY;
                    if (Math.abs(mOffsetY) > TOUCH_DUR && !isSkip) {
                        isClick = true;
                        onADClick();
                    }
                    break;
            }
            Logger2.log(TAG, "【DqdSplashAdView】[onTouch]" + Math.abs(mOffsetY) + (!isSkip) +
              event.getAction());
            // Returning true for every event, including ACTION_DOWN, keeps the gesture coming to
            // this listener, so ACTION_UP arrives and taps do not reach other click handlers.
            return true;
        }
    };

    /**
     * Attached to the parent view when a jump link exists. It is ignored for gesture-driven ads
     * (validate true), when the click button is visible (that button handles clicks), and after
     * any earlier click or skip.
     */
    OnFastClickListener onFastClickListener = new OnFastClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (!validate() && !isClick && !adClickViewIsShow() && !isSkip) {
                onADClick();
                isClick = true;
            }
        }

        @Override
        public void onFastClick(View v) {

        }
    };

    public DqdSplashAdView(Context context) {
        this(context, null);
    }

    public DqdSplashAdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DqdSplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * All shorter constructors chain here with -1 for the missing style arguments; init only
     * measures the screen, and the child views are bound later in onFinishInflate.
     */
    public DqdSplashAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private boolean adClickViewIsShow() {
        return mAdClickView != null && mAdClickView.getVisibility() == VISIBLE;
    }

    /**
     * Cancels any pending dismissal first, so a manual dismiss does not cause a second onDismiss
     * when the timer fires.
     */
    public void dismiss() {
        Logger2.log(TAG, "【DqdSplashAdView】[dismiss]");
        mHandler.removeCallbacks(mRunnable);
        if (null != mOnDqdSplashADListener) {
            mOnDqdSplashADListener.onDismiss();
        }
        release();
    }


    /**
     * Removing before posting keeps at most one dismissal pending; each call replaces the earlier
     * delay instead of adding another.
     */
    private void dismissAtTime(int time) {
        Logger2.log(TAG, "【DqdSplashAdView】[dismissAtTime]: " + time);
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, time);
    }

    /**
     * Runs dismiss when the delay posted by dismissAtTime expires; its run body is wrapped by
     * instrumentation calls.
     */
    @NBSInstrumented
    private class DismissRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            Logger2.log(TAG, "【DqdSplashAdView】MyRunnable [run]");
            dismiss();
            NBSRunnableInstrumentation.sufRunMethod(this);

        }
    }

    /**
     * A ViewStub can be inflated only once, so callers check mAdsSkipLayout first. The skip time
     * and scale views are looked up again inside the inflated layout, replacing the references
     * taken in onFinishInflate.
     */
    private void initAdSkipStub() {
        ViewStub stub = (ViewStub) findViewById(R.id.ad_skip_stub);
        mAdsSkipLayout = (RelativeLayout) stub.inflate();
        if (mAdsSkipLayout != null) {
            mAdsSkipLayout.setBackgroundResource(R.drawable.ads_splash_skip_bg);
            mAdSkipTimeView = (TextView) mAdsSkipLayout.findViewById(R.id.ad_skip_time);
            scaleIv = (ImageView) mAdsSkipLayout.findViewById(R.id.scale_iv);
        }
    }

    /**
     * Starts ticking at once and then every 1000 ms, with this view as the task's TimerListener.
     */
    private void initTimer() {
        mTimer = new Timer();
        CountdownTask countdownTask = new CountdownTask(this);
        mTimer.schedule(countdownTask, 0, DEFAULT_DURATION);
    }

    /**
     * Width must be non-zero; the ratio is computed once at construction and used by asset
     * selection.
     */
    public void init() {
        mScreenScale = (float) AdsUtils.getScreenHeight(getContext()) / AdsUtils.getScreenWidth(getContext());
    }

    /**
     * Binds the children by id from the inflated layout; the video view must exist because this
     * view registers itself as its player listener here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackgroundImageView = (AdUnifyImageView) findViewById(R.id.base_splash_image);
        mVideoView = (AdsVideoSplashView) findViewById(R.id.base_splash_video);
        mVideoLayout = (RelativeLayout) findViewById(R.id.base_splash_video_parent);
        mLabelTextView = (TextView) findViewById(R.id.ad_label);
        mAdClickView = (TextView) findViewById(R.id.click_view);
        mAdClickViewClick = (TextView) findViewById(R.id.click_view_click);
        mViewStubShake = (ViewStub) findViewById(R.id.vs_shake);
        mAdSkipTimeView = (TextView) findViewById(R.id.ad_skip_time);
        scaleIv = (ImageView) findViewById(R.id.scale_iv);
        mVideoView.setOnAdsPlayerListener(this);
    }

    /**
     * An empty label hides the label view; a label without a color is shown in white.
     */
    public void setAdsLabel(AdsModel.AdSourceModel adSourceModel) {
        if (!TextUtils.isEmpty(adSourceModel.label)) {
            mLabelTextView.setText(adSourceModel.label);
            mLabelTextView.setTextColor(TextUtils.isEmpty(adSourceModel.label_color)
              ? Color.WHITE : AdsUtils.parseColor(adSourceModel.label_color));
            mLabelTextView.setVisibility(View.VISIBLE);
        } else {
            mLabelTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the second image on screens taller than 16:9 when at least two exist, otherwise the
     * first. At a ratio of exactly 16/9 the strict comparison fails and index 0 is used. Returns
     * null for a missing or empty list or an empty pic.
     */
    public String getImageUrl(AdsModel.AdSourceModel ad_source) {
        List<AdsModel.AdSourceModel.ImageModel> images;
        images = ad_source.image;
        if (null == images || images.isEmpty()) {
            return null;
        }
        AdsModel.AdSourceModel.ImageModel imageModel;
        if (mScreenScale > 16f / 9 && images.size() > 1) {
            imageModel = images.get(1);
        } else {
            imageModel = images.get(0);
        }
        return null != imageModel && !TextUtils.isEmpty(imageModel.pic) ? imageModel.pic : null;
    }

    /**
     * Uses the same first-or-second selection as getImageUrl on the video list and hands the
     * chosen URL, or null, to the cache path lookup.
     */
    @Nullable
    public String getVideoPath(AdsModel.AdSourceModel adSourceModel) {
        List<AdsModel.AdSourceModel.ImageModel> images;
        images = adSourceModel.video;
        String videoUrl = null;
        if (null != images && !images.isEmpty()) {
            AdsModel.AdSourceModel.ImageModel imageModel;
            if (mScreenScale > 16f / 9 && images.size() > 1) {
                imageModel = images.get(1);
            } else {
                imageModel = images.get(0);
            }
            if (null != imageModel && !TextUtils.isEmpty(imageModel.video_url)) {
                videoUrl = imageModel.video_url;
            }
        }
        return AdsUtils.getCachePath(getContext(), videoUrl);
    }

    /**
     * False for a null or empty path, so a missing cache entry sends showAD to its fallback
     * dismissal.
     */
    public boolean isVideoCacheExists(String videoPath) {
        return !TextUtils.isEmpty(videoPath) && new File(videoPath).exists();
    }

    /**
     * Must be called before showAD, which returns immediately when no model is set.
     */
    public void setData(AdsModel adsModel, ONDqdSplashADListener listener) {
        mAdsModel = adsModel;
        mOnDqdSplashADListener = listener;
    }

    /**
     * Loads the image through a Fresco controller that reuses the view's old one; the ad's own
     * setup waits for the final-image callback, so nothing is shown as ready before the bitmap
     * exists.
     */
    public void showSplashPicView(@NonNull final AdsModel adsModel, @NonNull Uri uri) {
        try {
            mBackgroundImageView.setVisibility(View.VISIBLE);
            PipelineDraweeControllerBuilder builder =
              (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(mBackgroundImageView.getController());
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
              .setAutoRotateEnabled(false);
            builder.setImageRequest(imageRequestBuilder.build()).setAutoPlayAnimations(true);
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>
              () {
                @Override
                public void onFinalImageSet(@Nullable String id,
                                            @Nullable ImageInfo imageInfo,
                                            @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    int dismissTime = DEFAULT_DURATION;
                    AdsModel.AdSourceModel adSourceModel = adsModel.ad_source;
                    // A missing ad source, a missing ImageInfo, or a zero or negative dimension
                    // reports an error and closes the view after 1000 ms instead of showing the
                    // ad.
                    if (adSourceModel == null || imageInfo == null ||
                      imageInfo.getHeight() <= 0 || imageInfo.getWidth() <= 0) {
                        if (mOnDqdSplashADListener != null) {
                            mOnDqdSplashADListener.onShowError(Const.AD_ERROR, "picture error");
                        }
                        dismissAtTime(dismissTime);
                        return;
                    }
                    AdsModel.AdSourceModel adModel = adsModel.ad_source;
                    // show_time is in milliseconds and the countdown in whole seconds. For
                    // example, 5000 gives 5, and 4500 truncates to 4.
                    if (adModel.button_pass) {
                        showAdSkipView(adModel.show_time / DEFAULT_DURATION);
                    }
                    setAdsLabel(adSourceModel);
                    // A gesture action takes precedence; the click button is considered only when
                    // there is no action body.
                    if (adSourceModel.action_body != null) {
                        showShakeOrScrollView(adSourceModel);
                    } else if (adSourceModel.is_action_click) {
                        showAdClickView(adSourceModel);
                    }
                    if (mOnDqdSplashADListener != null) {
                        mOnDqdSplashADListener.onShow();
                    }
                    // The reported size is this view's laid-out size, set by resetAdsSkipLayout
                    // before loading.
                    adsModel.setWidth(String.valueOf(getWidth()));
                    adsModel.setHeight(String.valueOf(getHeight()));
                    DQDAds.reportShowEvent(adsModel);

                    // Only ads with a link become tappable; the cast assumes this view sits inside
                    // a View parent.
                    if (!TextUtils.isEmpty(mJumpLinkUrl)) {
                        ((View) getParent()).setOnClickListener(onFastClickListener);
                    }
                    // A positive show_time overrides the 1000 ms default. For example, 3000 closes
                    // the ad three seconds after the image is set.
                    dismissTime = adModel.show_time > 0 ? adModel.show_time : dismissTime;
                    dismissAtTime(dismissTime);
                }

                // A failed load reports an error code and still closes the view after 1000 ms, so
                // the splash cannot stay up indefinitely.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    AdsUtils.reportErrorCode("100005");
                    dismissAtTime(DEFAULT_DURATION);
                    super.onFailure(id, throwable);
                }
            };
            builder.setControllerListener(controllerListener);
            AbstractDraweeController controller = builder.build();
            mBackgroundImageView.setController(controller);
            // The focus point (0.5, 0) centers the image horizontally and anchors its top edge
            // when it is cropped to fit.
            PointF pointF = new PointF(0.5f, 0f);
            mBackgroundImageView.getHierarchy().setActualImageFocusPoint(pointF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point after setData. It sizes the view, stores the link, then branches on ad_type.
     * Only cached assets are shown; an uncached asset leads to a 1000 ms dismissal.
     */
    public void showAD() {
        Logger2.log(TAG, "【DqdSplashAdView】[showAD] model: " + mAdsModel);
        if (mAdsModel == null) {
            return;
        }
        resetAdsSkipLayout();
        AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
        mJumpLinkUrl = adSourceModel.android_link;
        Logger2.log(TAG, "【DqdSplashAdView】[showAD] ad_type: " + mAdsModel.ad_type + " & android_link: " + adSourceModel.android_link);
        String showType = mAdsModel.ad_type;
        switch (showType) {
            case "app_loading":
                String imageUrl = getImageUrl(adSourceModel);
                Logger2.log(TAG, "【DqdSplashAdView】[showAD]-[ad_type: app_loading] url: " + imageUrl);
                // If the image is not yet cached, it is tried once more after 500 ms.
                // showAddDataAd checks the cache again and closes the view if it is still missing.
                if (AdsUtils.isCached(getContext(), imageUrl)) {
                    showAddDataAd(mAdsModel, imageUrl);
                } else {
                    new Handler().postDelayed(() -> showAddDataAd(mAdsModel, imageUrl), 500);
                }
                break;
            case "video_loading":
                String videoPath = getVideoPath(adSourceModel);
                Logger2.log(TAG, "【DqdSplashAdView】[showAD]-[ad_type: video_loading] path: " + videoPath);
                if (isVideoCacheExists(videoPath)) {
                    // The model's video_url is overwritten with the local cache path before the
                    // player is set up, so playback reads the cached file. onShow fires now, while
                    // the skip view, label and dismissal wait for onStatePrepared.
                    mAdsModel.ad_source.video_url = videoPath;
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mVideoView.setupView(mAdsModel);
                    if (mOnDqdSplashADListener != null) {
                        mOnDqdSplashADListener.onShow();
                    }
                } else {
                    Logger2.log(TAG, "【DqdSplashAdView】[showAD]-[ad_type: video_loading] path有问题，不应该到这..");
                    dismissAtTime(DEFAULT_DURATION);
                }
                break;
            default:
                Logger2.log(TAG, "【DqdSplashAdView】[showAD]-[ad_type: default] 不应该到这..");
                break;
        }
    }

    private void showAddDataAd(AdsModel adsModel, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && AdsUtils.isCached(getContext(), imageUrl)) {
            showSplashPicView(adsModel, Uri.parse("file://" +
              AdsUtils.getCachePath(getContext(), imageUrl)));
            DQDAds.reportFeedback(new AdsFeedbackModel("1.1.1", "tab_1", 100008));
        } else {
            Logger2.log(TAG, "【DqdSplashAdView】[showAD-showAddDataAd] 图片url没有cache 不应该到这..");
            dismissAtTime(DEFAULT_DURATION);
        }
    }

    /**
     * Player taps follow the same gates as the parent click listener, except that the isClick flag
     * is not checked.
     */
    @Override
    public void onVideoSplashClick(View view) {
        Logger2.log(TAG, "【DqdSplashAdView】[onVideoSplashClick]");
        if (!validate() && !adClickViewIsShow() && !isSkip) {
            onADClick();
        }
    }

    /**
     * Sets isSkip first so no other path can click again, and cancels the pending dismissal so
     * onDismiss is not sent after the click. It then reports the click, opens the link if
     * possible, notifies onClick and releases resources.
     */
    private void onADClick() {
        Logger2.log(TAG, "【DqdSplashAdView】[onADClick] mJumpLinkUrl: " + mJumpLinkUrl);
        isSkip = true;
        mHandler.removeCallbacks(mRunnable);
        if (!TextUtils.isEmpty(mJumpLinkUrl)) {
            DQDAds.reportClick(mAdsModel, mPoint);
            Intent intent = DQDAds.getJumpIntent(getContext(), mAdsModel, mPoint);
            // The intent starts only if some activity can handle it; NEW_TASK is added because it
            // is started from the application context rather than an activity.
            if (intent != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                Logger2.log(TAG, "【DqdSplashAdView】[onADClick] start activity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DQDAds.appContext.startActivity(intent);
            }
        }
        if (mOnDqdSplashADListener != null) {
            mOnDqdSplashADListener.onClick();
        }
        release();
    }

    /**
     * Video counterpart of the image load callback. The skip view, label and action views appear
     * only once playback is ready.
     */
    @Override
    public void onStatePrepared() {
        Logger2.log(TAG, "【DqdSplashAdView】[onStatePrepared]");
        if (mAdsModel == null || mVideoPrepared) {
            return;
        }
        mVideoPrepared = true;
        AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
        // Without a positive show_time the video runs 3000 ms. For example, show_time 0 gives a
        // 3-second countdown and, after the extra 500 ms, a dismissal at 3500 ms.
        int playTime = adSourceModel.show_time > 0 ? adSourceModel.show_time : 3000;
        if (adSourceModel.button_pass) {
            showAdSkipView(playTime / DEFAULT_DURATION);
        }
        if (!TextUtils.isEmpty(mJumpLinkUrl)) {
            ((View) getParent()).setOnClickListener(onFastClickListener);
        }
        setAdsLabel(adSourceModel);
        if (adSourceModel.action_body != null) {
            showShakeOrScrollView(adSourceModel);
        } else {
            // Unlike the image path, this call is not gated on is_action_click here;
            // showAdClickView checks that flag and adaction itself and hides the button otherwise.
            showAdClickView(adSourceModel);
        }
        playTime += 500;
        dismissAtTime(playTime);
    }

    /**
     * Inflates the skip layout on first use, then starts the countdown from time seconds and wires
     * its clicks.
     */
    private void showAdSkipView(int time) {
        if (mAdsSkipLayout == null) {
            initAdSkipStub();
        }

        mTime = time;
        mAdsSkipLayout.setVisibility(View.VISIBLE);
        // Base size of 85 x 40 dp. button_scale is a percentage applied with integer math; for
        // example, at 3 px per dp the base is 255 x 120 px, and a scale of 80 gives 204 x 96.
        int bgWidth = AdsUtils.dp2px(getContext(), 85f);
        int bgHeight = AdsUtils.dp2px(getContext(), 40f);
        if (mAdsModel != null && mAdsModel.ad_source != null && mAdsModel.ad_source.button_scale > 0) {
            int scale = mAdsModel.ad_source.button_scale;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scaleIv.getLayoutParams();
            params.height = bgHeight * scale / 100;
            params.width = bgWidth * scale / 100;
            scaleIv.setLayoutParams(params);
        }
        initTimer();
        // The scale image acts as the skip button: it sends a feedback report when a model is set,
        // then dismisses.
        scaleIv.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            Logger2.log(TAG, "【DqdSplashAdView】<scaleIv-click>");
            if (mAdsModel != null) {
                DQDAds.reportFeedback(new AdsFeedbackModel("1.1.1", "tab_1", 100006));
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Taps on the skip area outside the scale image count as ad clicks, under the same gates
        // as the parent click listener.
        mAdsSkipLayout.setOnClickListener(v-> {
            NBSActionInstrumentation.onClickEventEnter(v);
            Logger2.log(TAG, "【DqdSplashAdView】 <mAdsSkipLayout-click> isSkip: " + isSkip + " & adClickViewIsShow: " + adClickViewIsShow());
            if (!validate() && !adClickViewIsShow() && !isSkip) {
                onADClick();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAdSkipTimeView.setOnClickListener(v-> {
            NBSActionInstrumentation.onClickEventEnter(v);
            Logger2.log(TAG, "【DqdSplashAdView】<mAdSkipTimeView-click>");
            if (!validate() && !adClickViewIsShow() && !isSkip) {
                onADClick();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    /**
     * Sizes this view, not the skip layout. On screens taller than 16:9 the height is width × 16 /
     * 9; otherwise it uses a 463:320 ratio. For example, a width of 1080 gives 1920 px in the
     * first case and 1562 px in the second, after the cast truncates 1562.6.
     */
    private void resetAdsSkipLayout() {
        float screenScale = (float) AdsUtils.getScreenHeight(getContext()) / AdsUtils.getScreenWidth(getContext());
        if (screenScale > 16f / 9) {
            int height = (int) (16f * AdsUtils.getScreenWidth(getContext()) / 9);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        } else {
            float skipBitmapHeight = 463f;
            float skipBitmapWidth = 320f;
            int height = (int) (skipBitmapHeight * AdsUtils.getScreenWidth(getContext()) / skipBitmapWidth);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }
    /**
     * Posts to the UI thread because Timer ticks arrive off it. Starting from 5, the text shows 5,
     * 4, 3, 2, 1, 0, and the next tick finds -1 and cancels the timer.
     */
    @Override
    public void onTimer() {
        post(() -> {
            if (mTime < 0) {
                mTimer.cancel();
                return;
            }
            // The span covers indices 3 up to 4, or up to 5 for two-digit counts. These indices
            // cover just the number only when the skip text plus its space takes three characters.
            String skip = getContext().getResources().getText(R.string.ads_skip) + " " + mTime;
            SpannableStringBuilder styleSkip = new SpannableStringBuilder(skip);
            int end = mTime > 9 ? 5 : 4;
            ForegroundColorSpan skipSpan = new ForegroundColorSpan(0xFF16B13A);
            styleSkip.setSpan(skipSpan, 3, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mAdSkipTimeView.setText(styleSkip);
            Logger2.log(TAG, "【DqdSplashAdView】 [onTimer] 倒计时开始: " + mTime);
            mTime--;
        });
    }

    /**
     * Stops the countdown, any running gesture animation and the shake sensor. It is reached from
     * both dismiss and onADClick.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        ShakeSensorManager.getInstance().unregister();
    }

    /**
     * Shows the click text and button only when is_action_click is set and adaction is non-empty;
     * every other case, including a null source, hides both views.
     */
    private void showAdClickView(AdsModel.AdSourceModel adSourceModel) {
        if (adSourceModel != null && adSourceModel.is_action_click
          && !TextUtils.isEmpty(adSourceModel.adaction)) {
            if (mAdClickView != null) {
                mAdClickView.setVisibility(adSourceModel.is_action_click ? View.VISIBLE : View.GONE);
                mAdClickViewClick.setVisibility(adSourceModel.is_action_click ? View.VISIBLE : View.GONE);
                mAdClickView.setText(adSourceModel.adaction);
                mAdClickViewClick.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    Logger2.log(TAG, "【DqdSplashAdView】<mAdClickViewClick-click>" +
                      " isClick: " + isClick + " & isSkip: " + isSkip);
                    // isClick and isSkip let only the first tap through, even after repeated taps.
                    if (!isClick && !isSkip) {
                        onADClick();
                        isClick = true;
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                return;
            }
        }
        if (mAdClickView != null) {
            mAdClickView.setVisibility(View.GONE);
        }
        if (mAdClickViewClick != null) {
            mAdClickViewClick.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shake or swipe prompt for action types "2" and "3", and returns early for any
     * other type or when the stub is absent. The stub can be inflated only once.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showShakeOrScrollView(AdsModel.AdSourceModel adSourceModel) {
        AdsModel.AdSourceModel.ActionBody actionBody = adSourceModel.action_body;
        if (mViewStubShake == null || AdsUtils.isEmpty(actionBody.getActionType()) || !validate()) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) mViewStubShake.inflate();
        if (layout == null) return;
        layout.setVisibility(View.VISIBLE);
        TextView tvTitle = layout.findViewById(R.id.tv_shake_title);
        TextView tvValue = layout.findViewById(R.id.tv_shake_value);
        String gifUrl = actionBody.getGifUrl();

        // Empty accelerate and interval values fall back to 0; non-numeric values throw
        // NumberFormatException from the parse calls.
        float accelerate = AdsUtils.isEmpty(actionBody.getAccelerate()) ? 0f : Float.parseFloat(actionBody.getAccelerate());
        long interval = AdsUtils.isEmpty(actionBody.getInterval()) ? 0 : Long.parseLong(actionBody.getInterval());
        // Without a GIF URL, a bundled animation-list drawable is shown and started; the cast to
        // AnimationDrawable relies on one of the two resources having been set, which the type
        // check in validate ensures.
        if (AdsUtils.isEmpty(gifUrl)) {
            ImageView imageView = layout.findViewById(R.id.iv_shake);
            imageView.setVisibility(VISIBLE);
            // Type "2" registers a shake listener on the shared sensor manager, which release
            // unregisters; a shake clicks the ad unless it was already skipped.
            if ("2".equals(actionBody.getActionType())) {
                imageView.setImageResource(R.drawable.splash_ad_shake_anim);
                ShakeSensorManager.getInstance().register(() -> {
                    Logger2.log(TAG, "【DqdSplashAdView】[showShakeOrScrollView] <local-shake> isSkip: " + isSkip);
                    if (!isSkip) {
                        isClick = true;
                        onADClick();
                    }
                }, interval, accelerate);
            } else if ("3".equals(actionBody.getActionType())) {
                // For a swipe, the touch listener goes on the video container when it is visible,
                // so swipes over the playing video are caught; otherwise it goes on this view.
                if (mVideoLayout != null && mVideoLayout.getVisibility() == View.VISIBLE) {
                    mVideoLayout.setOnTouchListener(mScrollTouchListener);
                } else {
                    setOnTouchListener(mScrollTouchListener);
                }
                imageView.setImageResource(R.drawable.ads_splash_ad_scroll_anim);
            }
            imageView.setVisibility(VISIBLE);
            mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            mAnimationDrawable.start();
        } else {
            // With a GIF URL, the remote image replaces the bundled animation, so
            // mAnimationDrawable stays unset; the shake and swipe wiring is the same.
            AdUnifyImageView imageView = layout.findViewById(R.id.iv_shake_gif);
            imageView.setVisibility(VISIBLE);
            AdsUtils.loadImage(imageView, gifUrl);
            if ("2".equals(actionBody.getActionType())) {
                ShakeSensorManager.getInstance().register(() -> {
                    if (!isSkip) {
                        isClick = true;
                        Logger2.log(TAG, "【DqdSplashAdView】[showShakeOrScrollView] online-shake");
                        onADClick();
                    }
                }, interval, accelerate);
            } else if ("3".equals(actionBody.getActionType())) {
                if (mVideoLayout != null && mVideoLayout.getVisibility() == View.VISIBLE) {
                    mVideoLayout.setOnTouchListener(mScrollTouchListener);
                } else {
                    setOnTouchListener(mScrollTouchListener);
                }
            }
        }
        tvTitle.setText(AdsUtils.isEmpty(actionBody.getActionText()) ? "" : actionBody.getActionText());
        tvValue.setText(AdsUtils.isEmpty(actionBody.getActionText2()) ? "" : actionBody.getActionText2());
    }

    /**
     * True only for a gesture-driven ad, meaning an action body with type "2" or "3". The tap
     * handlers treat true as "ignore taps", so such ads open only through the gesture or the click
     * button.
     */
    private boolean validate() {
        if (mAdsModel == null) {
            return false;
        }
        AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
        if (adSourceModel == null) {
            return false;
        }
        AdsModel.AdSourceModel.ActionBody actionBody = adSourceModel.action_body;
        if (actionBody == null) {
            return false;
        }
        String type = actionBody.getActionType();
        return "2".equals(type) || "3".equals(type);
    }

    /**
     * Only logs; the ad is closed by the dismissal scheduled in onStatePrepared, not by the end of
     * playback.
     */
    @Override
    public void onCompleted() {
        Logger2.log(TAG, "【DqdSplashAdView】[onCompleted]");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch updates mPoint before children handle it, so the click report and jump
        // intent carry the latest touch position.
        if (ev != null) {
            mPoint.x = (int) ev.getX();
            mPoint.y = (int) ev.getY();
        }

        return super.dispatchTouchEvent(ev);
    }
}
