/*
 * Concrete ad container that shows one ad as a picture, a title, an optional label, an optional
 * inner label and an app-name line. setupView(AdsModel, AdsRequestModel) branches on getOrigin.
 * Models whose origin is "gdt" or "jrtt" are unwrapped and passed to setupView(AdsBase), which
 * hands the model and this view to a handler chosen by platform. Every other model is bound
 * directly here, with image loading and feedback code 100005 for missing or failed images. Clicks
 * are throttled to one per 500 ms and try a deeplink before falling back to the web page. Exposure
 * is reported from the attach callback, plus an origin report when the model carries a gdt or jrtt
 * sub-model.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.gdt.GdtAdsModel;
import com.ralvador.ads.sdk.handler.DqdAdsHandler;
import com.ralvador.ads.sdk.handler.GdtAdsHandler;
import com.ralvador.ads.sdk.handler.JrttAdsHandler;
import com.ralvador.ads.sdk.inter.AdsBase;
import com.ralvador.ads.sdk.inter.AdsContainer;
import com.ralvador.ads.sdk.jrtt.JrttAdsModel;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

public class AdsNormalView extends AdsContainer {

    private TextView mTitleTextView;
    private TextView mLabelTextView;
    private TextView mInLabelTextView;
    private AdUnifyImageView mSimpleDraweeView;
    private TextView mTvAppName;
    /**
     * Time of the last handled click, in milliseconds from System.currentTimeMillis. It starts at
     * 0, so the first click always passes the interval check.
     */
    private long mLastClickTime;
    /**
     * A click is handled only if it comes strictly more than this many milliseconds after the last
     * handled one.
     */
    private long timeInterval = 500L;

    public AdsNormalView(Context context) {
        this(context, null);
    }

    public AdsNormalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();
        // This view is looked up directly, and setupView(AdsBase) hides it on every call, so the
        // layout must contain ads_app_name.
        mTvAppName = (TextView) findViewById(R.id.ads_app_name);
    }

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Ignored clicks do not update mLastClickTime, so the gap is measured from the last
        // handled click. Example: handled at 1000, taps at 1300 and 1600 give gaps of 300
        // (ignored) and 600 (handled); a tap at exactly 1500 gives 500, which is not greater, so
        // it is ignored.
        if ((curClickTime - mLastClickTime) > timeInterval) {
            // The container's click handling runs first for every accepted click, before any
            // deeplink or web navigation.
            super.onClick(v);
            if (mAdsModel != null && mAdsModel.ad_source != null) {
                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    // When openDeeplink returns false, the web page opens instead. The confirm
                    // listener launches the deeplink of clickedSource, captured at click time,
                    // with NEW_TASK and CLEAR_TASK.
                    if (!AdsUtils.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View v) {
                            AdsUtils.onDeeplinkConfirmed(clickedSource.app_name);
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSource.android_deeplink));
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getContext().startActivity(it);
                        }

                        @Override
                        public void onCancel(View v) {
                        }
                    })) {
                        jumpWebActivity();
                    }
                } else {
                    jumpWebActivity();
                }
            }
            // Title and inner label get the highlight after every accepted click, matching what
            // setupView restores from AdsUtils.isClicked.
            mTitleTextView.setSelected(true);
            mInLabelTextView.setSelected(true);
            mLastClickTime = curClickTime;
        }
    }

    /**
     * Opens nothing when android_link_v2 is empty or getWebIntent returns null. The touch position
     * passed is the inherited mPoint.
     */
    private void jumpWebActivity() {
        if (TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            return;
        }
        Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }

    /**
     * Each getter runs a fresh findViewById. onFinishInflate caches the results, and the rest of
     * the class uses those fields.
     */
    public AdUnifyImageView getSimpleDraweeView() {
        return (AdUnifyImageView) findViewById(R.id.ads_image);
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }

    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isAbilityAusb) {
        setupView(adsModel, adsRequestModel);
        // Zeroes only top and bottom padding after binding, and only when isAbilityAusb is true.
        if (isAbilityAusb) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    /**
     * The wrapper model from the last setupView(AdsModel, AdsRequestModel) call. A dqd platform
     * bind replaces it.
     */
    private AdsModel mAdsModel;

    /**
     * 设置控件
     *
     * @param mAdsModel
     * @param mAdsRequestModel
     */
    public void setupView(final AdsModel mAdsModel, AdsRequestModel mAdsRequestModel) {
        this.mAdsModel = mAdsModel;
        // TextUtils.equals makes a null origin fall through to direct binding. For gdt or jrtt,
        // the sub-model goes to setupView(AdsBase) and this method does no ct or page id stamping,
        // image loading or feedback. mAdsModel still holds the wrapper, which
        // onItemAttachOverOneSecond reads for its origin report.
        if (mAdsModel != null && TextUtils.equals(mAdsModel.getOrigin(), "gdt")) {
            setupView(mAdsModel.getGdtAdsModel());
        } else if (mAdsModel != null && TextUtils.equals(mAdsModel.getOrigin(), "jrtt")) {
            setupView(mAdsModel.getJrttAdsModel());
        } else {
            // The super call bypasses this class's own setupView(AdsBase) override, so no platform
            // handler runs on this path.
            super.setupView(this.mAdsModel);
            if (this.mAdsModel == null || this.mAdsModel.ad_source == null) {
                clearView();
            } else {
                this.mAdsModel.setCt(AdsUtils.getCt(mAdsRequestModel));
                this.mAdsModel.setPageid(AdsUtils.getPageId(mAdsRequestModel));
                final AdsModel.AdSourceModel mAdSourceModel = this.mAdsModel.ad_source;

                // The highlight reflects whether this ad was marked clicked before, so a rebound
                // view keeps its clicked look on title and inner label.
                boolean isHighlight = AdsUtils.isClicked(mAdsModel);
                mTitleTextView.setSelected(isHighlight);
                mInLabelTextView.setSelected(isHighlight);
                setTitleAndDesc(mAdSourceModel.title, mAdSourceModel.summary);
                setAdsLabelText(mAdSourceModel.label, mAdSourceModel.label_color);

                if (!TextUtils.isEmpty(mAdSourceModel.inlabel)) {
                    mInLabelTextView.setVisibility(VISIBLE);
                    mInLabelTextView.setText(mAdSourceModel.inlabel);
                } else {
                    mInLabelTextView.setVisibility(GONE);
                    mInLabelTextView.setText("");
                }

                // One feedback model is built up front and shared by every image-problem path
                // below, including the asynchronous load failure inside setImage.
                final AdsFeedbackModel feedbackModel = new AdsFeedbackModel(AdsUtils.getPageId(mAdsRequestModel), AdsUtils.getCt(mAdsRequestModel),
                        this.mAdsModel.request_id, this.mAdsModel.position, 100005);

                // Only the first image is used. A null or empty list, a null entry or an empty pic
                // clears the picture and sends the feedback.
                if (mAdSourceModel.image != null && !mAdSourceModel.image.isEmpty()) {
                    AdsModel.AdSourceModel.ImageModel model = mAdSourceModel.image.get(0);
                    if (model == null || TextUtils.isEmpty(model.pic)) {
                        mSimpleDraweeView.setImageURI("");
                        AdsUtils.sendFeedback(feedbackModel);
                    } else {
                        setImage(model.pic, feedbackModel);
                    }
                } else {
                    mSimpleDraweeView.setImageURI("");
                    AdsUtils.sendFeedback(feedbackModel);
                }
            }
        }
    }

    /**
     * 设置图片
     */
    public void setImage(String imageUrl, final AdsFeedbackModel feedbackModel) {
        // An empty URL only sends feedback and returns, leaving the current image and scale type
        // unchanged.
        if (TextUtils.isEmpty(imageUrl)) {
            AdsUtils.sendFeedback(feedbackModel);
            return;
        }
        // FIT_XY stretches the image to fill the view on both axes, ignoring its aspect ratio.
        mSimpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The old controller is reused where Fresco allows it. A failed load sends the feedback
        // model captured when this method was called.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(mSimpleDraweeView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                AdsUtils.sendFeedback(feedbackModel);
            }
        }).setUri(imageUrl);
        mSimpleDraweeView.setController(builder.build());
    }

    @Override
    public void setupView(AdsBase adsBase) {
        super.setupView(adsBase);
        // The app name is hidden on every bind and shown again only through setAdsAppName.
        mTvAppName.setVisibility(GONE);
        if (null != adsBase) {
            // A platform string that matches no case binds nothing beyond the superclass call.
            // Only the dqd branch updates mAdsModel, which click handling and exposure read; gdt
            // and jrtt binds leave it as it was.
            switch (adsBase.getPlatform()) {
                case "gdt":
                    new GdtAdsHandler().bind((GdtAdsModel) adsBase, this);
                    break;
                case "jrtt":
                    new JrttAdsHandler().bind((JrttAdsModel) adsBase, this);
                    break;
                case "dqd":
                    new DqdAdsHandler().bind((AdsModel) adsBase, this);
                    mAdsModel = (AdsModel) adsBase;
                    break;
            }
        }
    }

    /**
     * An empty or null label clears and hides the view. Otherwise LabelStyler styles it from the
     * given colour.
     */
    public void setAdsLabelText(String label, String color) {
        if (TextUtils.isEmpty(label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(GONE);
        } else {
            mLabelTextView.setText(label);
            mLabelTextView.setVisibility(VISIBLE);
            LabelStyler.setLabelStyle(getContext(), mLabelTextView, color, false);
        }
    }

    /**
     * Shows the text as given, without formatting, and makes the line visible.
     */
    public void setAdsAppName(String appName) {
        mTvAppName.setVisibility(VISIBLE);
        mTvAppName.setText(appName);
    }

    public void setTitleAndDesc(String title, String desc) {
        mTitleTextView.setText(title);
    }

    /**
     * Blanks the picture, title and label and hides the label. The inner label, app name and
     * stored model are not touched here.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }

    @Override
    public void onItemAttachOverOneSecond() {
        super.onItemAttachOverOneSecond();
        // Runs after the superclass handling, and only for a bound model that is not gone. At most
        // one origin report is sent, with gdt checked before jrtt, using the static
        // AdsUtils.appContext.
        if (null != mAdsModel && !mAdsModel.is_gone) {
            AdsUtils.reportExposure(mAdsModel);
            if (null != mAdsModel.getGdtAdsModel()) {
                AdsService.sendOriginReport(AdsUtils.appContext, "gdt", mAdsModel.getGdtAdsModel().getOriginId());
            } else if (null != mAdsModel.getJrttAdsModel()) {
                AdsService.sendOriginReport(AdsUtils.appContext, "jrtt", mAdsModel.getJrttAdsModel().getOriginId());
            }
        }
    }
}
