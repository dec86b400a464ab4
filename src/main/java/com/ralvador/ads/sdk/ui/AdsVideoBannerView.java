/*
 * Shows one video or picture banner ad that counts down and then hides itself. After inflation the
 * child views are bound. setupView fills them from an ad model and sets the countdown length, and
 * startTimer then starts a one-second countdown that hides the banner when it ends. Touches record
 * a point that is sent with the web intent and the click report. Every click goes through one
 * fast-click listener, which either closes the banner or opens a deeplink or web page, and then
 * reports the click. Exposure is reported once the view has stayed attached for over a second.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;

public class AdsVideoBannerView extends AdsRelativeLayout implements View.OnTouchListener, AdsItemAttachListener {
    private AdUnifyImageView mSimpleDraweeView;
    private TextView mTimerTextView;
    private TextView mLabelTextView;
    private TextView mLabel2TextView;
    private LinearLayout mCloseLayout;

    /**
     * Set by setupView and read by click handling and exposure reporting, so clicks before
     * setupView see null.
     */
    private AdsModel mAdsModel;
    private AdsRequestModel mAdsRequestModel;

    private CountDownTimer countDownTimer;
    /**
     * Last touch position in this view's coordinates, overwritten on each touch event.
     */
    private Point mPoint = new Point();
    /**
     * Countdown length in milliseconds; 5000 until setupView reads a video_time.
     */
    private long mTime = 5 * 1000;
    private LinearLayout mlabelLayout;
    /**
     * Caller's click listener, kept aside by the setOnClickListener override and invoked before
     * this view's own handling.
     */
    private View.OnClickListener mListItemOnClickListener;

    public AdsVideoBannerView(Context context) {
        this(context, null);
    }

    public AdsVideoBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsVideoBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = (AdUnifyImageView) findViewById(R.id.ads_image);
        mTimerTextView = (TextView) findViewById(R.id.ads_timer);
        mLabelTextView = (TextView) findViewById(R.id.ads_label);
        mLabel2TextView = (TextView) findViewById(R.id.ads_label2);
        mCloseLayout = (LinearLayout) findViewById(R.id.ads_ll_close);
        mlabelLayout = (LinearLayout) findViewById(R.id.label_layout);

        // Passing onFastClickListener itself is the one case the override below forwards to the
        // real View listener.
        setOnClickListener(onFastClickListener);
        mCloseLayout.setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
    }

    /**
     * Hides the banner only when a timer has been created, so a close before any startTimer call
     * leaves the view visible.
     */
    private void adsClose() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setVisibility(GONE);
        }
    }

    private void jumpWebActivity() {
        // Needs mAdsModel and ad_source non-null; onSingleClick checks both before calling this.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
                // Feedback is sent only after an intent was actually built and started.
                AdsUtils.reportFeedback(new AdsFeedbackModel(AdsUtils.getPageId(mAdsRequestModel), AdsUtils.getCt(mAdsRequestModel), mAdsModel.request_id, mAdsModel.position, mAdsModel.ffv, mAdsModel.fft, mAdsModel.video_hash, 100010));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the click still be delivered, so mPoint holds the tap position when
        // onSingleClick reads it.
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listItemOnClickListener) {
        // Identity check, not equals: only the internal fast-click listener reaches View; any
        // other listener, including null, is stored.
        if (listItemOnClickListener == onFastClickListener) {
            super.setOnClickListener(listItemOnClickListener);
        } else {
            mListItemOnClickListener = listItemOnClickListener;
        }
    }

    /**
     * Clicks on the banner body and on the close layout both arrive here.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onFastClick(View v) {

        }

        @Override
        public void onSingleClick(View v) {

            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(v);
            }
            // The close layout is told apart by id; any other view counts as a click on the ad
            // itself.
            if (v.getId() == R.id.ads_ll_close) {
                adsClose();
            } else {
                if (mAdsModel != null && mAdsModel.ad_source != null) {
                    if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                        // Captured so a later confirm opens the source that was clicked, even if
                        // setupView has swapped mAdsModel since then.
                        final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                        // When tryOpenDeeplink returns false, the web page is opened instead.
                        if (!AdsUtils.tryOpenDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {

                            @Override
                            public void onConfirm(View view) {
                                AdsUtils.onDeeplinkConfirmed(clickedSource.app_name);
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(clickedSource.android_deeplink));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // NEW_TASK with CLEAR_TASK starts the deeplink target in a fresh
                                // task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getContext().startActivity(intent);
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        })) {
                            jumpWebActivity();
                        }
                    } else {
                        jumpWebActivity();
                    }
                }
            }
            // Runs after both branches, so tapping close is also reported as a click.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.reportClickTracking(mAdsModel);
        }
    };

    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean clearPadding) {
        setupView(adsModel, adsRequestModel);
        if (clearPadding) {
            // Zeroes only top and bottom padding; left and right are kept.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(AdsModel adsModel, final AdsRequestModel adsRequestModel) {
        processAttach();
        addAdsItemDttachListener(this);
        this.mAdsModel = adsModel;
        this.mAdsRequestModel = adsRequestModel;
        // Only the two listed ad types with an ad source are rendered; anything else, or a null
        // model, clears the view.
        if (mAdsModel != null && mAdsModel.ad_source != null && ("video_picture".equals(mAdsModel.ad_type) || "big_picture_txt".equals(mAdsModel.ad_type))) {
            this.mAdsModel.setCt(AdsUtils.getCt(adsRequestModel));
            this.mAdsModel.setPageid(AdsUtils.getPageId(adsRequestModel));
            AdsModel.AdSourceModel adSource = mAdsModel.ad_source;

            // An empty label hides the secondary label instead of leaving an empty styled box.
            if (TextUtils.isEmpty(adSource.label)) {
                mLabel2TextView.setText("");
                mLabel2TextView.setVisibility(GONE);
            } else {
                mLabel2TextView.setText(adSource.label);
                mLabel2TextView.setVisibility(VISIBLE);
                LabelStyler.setLabelStyle(getContext(), mLabel2TextView, adSource.label_color, true, "#ffffff");
            }

            if (adSource.image != null && !adSource.image.isEmpty()) {
                // Only the first image entry is shown, and the rest are ignored.
                AdsModel.AdSourceModel.ImageModel i = adSource.image.get(0);
                if (i != null && !TextUtils.isEmpty(i.pic)) {
                    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(mSimpleDraweeView.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                    superOnFinalImageSet(id, imageInfo, animatable);
                                }

                                public void superOnFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    // A failed image load sends the same feedback code as a
                                    // missing image URL below.
                                    AdsUtils.reportFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                                }
                            })
                            .setUri(i.pic)
                            ;


                    mSimpleDraweeView.setController(controller.build());
                    // The drawee box is always 16:9 however wide the source image is.
                    mSimpleDraweeView.setAspectRatio(1.7777778F);
                    int labelBottomPx = LabelStyler.dip2px(getContext(), 10.0F);
                    // 图片比16:9更宽时，标签随图片实际底边上移
                    if (i.w / i.h > 1.7777778F) {
                        // The offset is half the gap between the 16:9 box height and the image's
                        // height at screen width. With a screen width of 1080 the box is 607.5 px
                        // tall; if the image comes out 540 px tall, 33.75 is added to the 10 dp
                        // margin and truncated to int.
                        int mImageRealWidth = LabelStyler.getScreenWidth(getContext());
                        float originHeight = mImageRealWidth * 9.0F / 16.0F;
                        float realHeight = mImageRealWidth / i.w * i.h;

                        if (originHeight - realHeight > 0) {
                            labelBottomPx = (int) (labelBottomPx + (originHeight - realHeight) / 2);
                        }
                    }
                    ((RelativeLayout.LayoutParams) mlabelLayout.getLayoutParams()).bottomMargin = labelBottomPx;
                } else {
                    mSimpleDraweeView.setImageURI("");
                    AdsUtils.reportFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), this.mAdsModel.request_id, this.mAdsModel.position, 100005));
                }
            } else {
                mSimpleDraweeView.setImageURI("");
                AdsUtils.reportFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), this.mAdsModel.request_id, this.mAdsModel.position, 100005));
            }
            mCloseLayout.setVisibility(VISIBLE);


            // video_time is taken as milliseconds. If it fails to parse, mTime keeps its previous
            // value, either 5000 or the last successfully parsed time.
            if (TextUtils.isEmpty(adSource.video_time)) {
                mTime = 5 * 1000;
            } else {
                try {
                    mTime = Long.parseLong(adSource.video_time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            mTimerTextView.setText(LabelStyler.formatTime(mTime));
        } else {
            clearView();
        }
    }

    /**
     * Call after setupView so mTime is set. Any running timer is cancelled first so two timers
     * never update the same text.
     */
    public void startTimer() {
        setVisibility(VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms; the timer holds only weak references to the views.
        countDownTimer = new BannerCountDownTimer(mTime, 1000, mTimerTextView, this).start();
    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Skips ads marked is_gone.
        if (mAdsModel != null && !mAdsModel.is_gone) {
            AdsUtils.reportExposure(mAdsModel);
        }
    }

    @Override
    public void onItemDetach(long attachTime) {

    }

    /**
     * Static with weak references so a pending countdown does not keep the banner view or its text
     * alive.
     */
    private static class BannerCountDownTimer extends CountDownTimer {
        private WeakReference<TextView> textViewRef;
        private WeakReference<AdsRelativeLayout> layoutRef;
        public BannerCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, AdsRelativeLayout layout) {
            super(millisInFuture, countDownInterval);
            textViewRef = new WeakReference<>(textView);
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 4999 ms shows as 04 and 12000 ms as 12.
            long seconds = millisUntilFinished / 1000;
            Log.i("TAG", "seconds remaining: " + seconds);
            TextView textView = textViewRef.get();
            if (textView != null) {
                // Pads single digits to two characters; values of 10 or more are shown as is.
                if (seconds < 10) {
                    textView.setText("0" + seconds );
                } else {
                    textView.setText(String.valueOf(seconds));
                }
            }
        }

        @Override
        public void onFinish() {
            Log.i("TAG", "done!");
            this.cancel();
            if (layoutRef != null) {
                // The view may already have been collected, in which case there is nothing to
                // hide.
                AdsRelativeLayout adsAdder = layoutRef.get();
                if (adsAdder != null) {
                    adsAdder.setVisibility(GONE);
                }
            }
        }

    }


    /**
     * Cancels the countdown and hides the banner, with the same limits as adsClose.
     */
    public void cancelTimer() {
        adsClose();
    }

    /**
     * Resets the content and cancels the timer but leaves this view's own visibility unchanged.
     * countDownTimer keeps its reference, so a later close still hides the view.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTimerTextView.setText("");
        mLabelTextView.setText("");
        mLabel2TextView.setText("");
        mCloseLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
