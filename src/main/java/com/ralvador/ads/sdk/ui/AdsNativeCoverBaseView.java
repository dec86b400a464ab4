/*
 * An abstract ad card that shows one ad as a cover image with a title; subclasses supply the image
 * and title widgets after inflation. setupView(AdsModel, ...) takes one of two paths by origin:
 * "gromore" ads fill the report model from the GroMore native ad, go to the base setupView and
 * then onGmRender, while other ads fill it from ad_source, load the first image through Fresco,
 * set the title and then call onSelfRender. A separate setupView(AdsBaseModel) override passes
 * GroMore data sources to GmAdRenderer. Clicks are throttled to 500 ms and either offer a deeplink
 * confirmation or open a jump intent. Once the item has stayed attached for over a second, the
 * view records its size and reports the show. mAdsModel is set only by setupView, so clicks and
 * show reports do nothing ad-specific before it runs.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.gm.render.GmAdRenderer;
import com.ralvador.ads.sdk.inter.AdsBaseModel;
import com.ralvador.ads.sdk.inter.AdsContainer;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import com.alvoro.core.Logger2;

@NBSInstrumented
public abstract class AdsNativeCoverBaseView extends AdsContainer {

    // region Constant Params

    private static final String TAG = "AdsFrameLayout";

    // endregion Constant Params

    // region Widget

    protected AdUnifyImageView mSimpleDraweeView;
    /**
     * Taken from getTitleTextView in onFinishInflate; onClick, setupView and setTitleAndDesc call
     * it without a null check.
     */
    private TextView mTitleTextView;

    // endregion Widget

    // region Data Params

    protected AdsModel mAdsModel;
    /**
     * Rebuilt on every setupView call that has a non-null model, with origin, position and the
     * title, description and id fields of the current ad.
     */
    protected AdsNegativeReportModel mReportModel;
    /**
     * Time in ms of the last click that passed the 500 ms throttle; rejected clicks leave it
     * unchanged.
     */
    private long mLastClickTime;
    /**
     * The same Point instance is handed to DQDAds.buildJumpIntent on every jump.
     */
    private final Point mPoint = new Point();

    // endregion Data Params

    // region GM
    protected MediationViewBinder mGmViewBinder;

    // endregion

    // region Constructor

    public AdsNativeCoverBaseView(Context context) {
        this(context, null);
    }

    public AdsNativeCoverBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here with a null attribute set and a zero default style.
     */
    public AdsNativeCoverBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // endregion Constructor

    // region Public Methods

    public MediationViewBinder getGMViewBinder() {
        return mGmViewBinder;
    }

    /**
     * Called once, from onFinishInflate; setImage and the empty-image branches of setupView use
     * the result.
     */
    public abstract AdUnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    /**
     * 自渲染
     */
    protected void onSelfRender() {

    }

    /**
     * GM渲染
     */
    protected void onGmRender() {

    }

    public void setupADLogo() {

    }

    @Override
    public void onClick(View v) {
        // A click within 500 ms of the last accepted one is dropped entirely, including
        // super.onClick. For example, after an accepted click at 1000 ms a click at 1400 is
        // ignored and one at 1501 is handled.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastClickTime > 500) {
            super.onClick(v);
            // With no model or no ad_source only super.onClick and the title selection run.
            if (mAdsModel != null && mAdsModel.ad_source != null) {
                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                    // The returned flag tells whether the confirmation was shown; the listener
                    // then opens the deeplink or reports the cancellation.
                    boolean handle = DQDAds.showDeeplinkConfirm(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View v) {
                            DQDAds.recordDeeplinkApp(mAdsModel.ad_source.app_name);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsModel.ad_source.android_deeplink));
                            // CLEAR_TASK only takes effect together with NEW_TASK; with both set,
                            // the target starts as the root of a fresh task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getContext().startActivity(intent);
                            // Success is reported with an empty reason; the cancel path reports
                            // false with reason "3".
                            AdsUtils.reportDeeplinkMonitor(mAdsModel.deeplink_mon_arr, true, "");
                        }

                        @Override
                        public void onCancel(View v) {
                            AdsUtils.reportDeeplinkMonitor(mAdsModel.deeplink_mon_arr, false, "3");
                        }
                    });
                    // If no confirmation was shown, the click falls back to the web jump.
                    if (!handle) {
                        jumpWebActivity();
                    }
                } else {
                    jumpWebActivity();
                }
            }

            mTitleTextView.setSelected(true);
            // Set only for accepted clicks, so the 500 ms window counts from the last click that
            // went through.
            mLastClickTime = currentTimeMillis;
        }
    }

    /**
     * Relies on onClick having checked that mAdsModel and ad_source are non-null. Nothing opens
     * when getAndroid_link_v2 is empty or buildJumpIntent returns null.
     */
    private void jumpWebActivity() {
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            Intent intent = DQDAds.buildJumpIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    // endregion Public Methods

    // region Lifecycle

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fetched after inflation so the subclass can look up its inflated children.
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
    }

    @Override
    public void onItemAttachOverOneSecond() {
        super.onItemAttachOverOneSecond();

        Logger2.log(TAG, "【AdsCoverView】[onItemAttachOverOneSecond]");
        // Models flagged is_gone are not reported.
        if (mAdsModel != null && !mAdsModel.is_gone) {
            Logger2.log(TAG, "【AdsCoverView】[onItemAttachOverOneSecond] <show>");
            // For a GroMore model the network name and id are copied onto the AdsModel before
            // onAdsShown, so the show record carries them.
            if (mAdsModel.getGmAdsModel() != null) {
                mAdsModel.setAdNetworkPlatformName(mAdsModel.getGmAdsModel().getAdNetworkPlatformName());
                mAdsModel.setAdNetworkPlatformId(mAdsModel.getGmAdsModel().getAdNetworkPlatformId());
                AdsService.reportAdShow(DQDAds.appContext, "gromore", mAdsModel.getGmAdsModel().getAdId());
            }
            // The view's pixel size at the moment of the show is stored as strings.
            mAdsModel.setWidth(String.valueOf(getWidth()));
            mAdsModel.setHeight(String.valueOf(getHeight()));
            DQDAds.onAdsShown(mAdsModel);
        }
    }

    /**
     * Uses false for isRviReplace.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel requestModel) {
        setupView(adsModel, requestModel, false);
    }

    public void setupView(AdsModel adsModel, AdsRequestModel requestModel, boolean isRviReplace) {
        // A null model hides the view and keeps the previous mAdsModel and report model.
        if (adsModel == null) {
            setVisibility(GONE);
            return;
        }
        mAdsModel = adsModel;
        addAdsItemDttachListener(this);
        mReportModel = new AdsNegativeReportModel();
        mReportModel.origin = mAdsModel.getOrigin();
        mReportModel.position = String.valueOf(mAdsModel.position);

        // For GroMore, the report fields are filled only when a native ad exists; the base
        // setupView and onGmRender run in either case.
        if (TextUtils.equals(adsModel.getOrigin(), "gromore")) {
            if (adsModel.getGmAdsModel() != null && adsModel.getGmAdsModel().getNativeAd() != null) {
                TTNativeAd nativeAd = adsModel.getGmAdsModel().getNativeAd();
                mReportModel.title = nativeAd.getTitle();
                mReportModel.description = nativeAd.getDescription();
                mReportModel.pgid = adsModel.getGmAdsModel().getPageid();
                mReportModel.rid = adsModel.getGmAdsModel().request_id;
                mReportModel.cid = mAdsModel.aid;
            }
            super.setupView(adsModel.getGmAdsModel());
            this.onGmRender();
        } else {
            // Non-GroMore models must have a non-null ad_source, because it is dereferenced
            // directly below.
            super.setupView(mAdsModel);
            mReportModel.rid = mAdsModel.request_id;
            mReportModel.cid = mAdsModel.aid;
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            mReportModel.images = adSourceModel.image;
            mReportModel.title = adSourceModel.title;
            mReportModel.description = "";
            // pgid takes the model's page id before the next two lines replace the model's ct and
            // page id with the values from the request model.
            mReportModel.pgid = mAdsModel.getPageid();
            mAdsModel.setCt(DQDAds.getCt(requestModel));
            mAdsModel.setPageid(DQDAds.getPageId(requestModel));
            // Only the first image is shown. A missing list, a null first entry or an empty pic
            // clears the drawee and sends the same 100005 feedback that setImage sends when a load
            // fails.
            if (adSourceModel.image != null && !adSourceModel.image.isEmpty()) {
                AdsModel.AdSourceModel.ImageModel image = adSourceModel.image.get(0);
                if (image != null && !TextUtils.isEmpty(image.pic)) {
                    // The feedback model is built up front and passed to setImage, so a later
                    // Fresco failure can send it.
                    AdsFeedbackModel errorFeedbackModel = new AdsFeedbackModel(DQDAds.getPageId(requestModel), DQDAds.getCt(requestModel), mAdsModel.request_id, mAdsModel.position, 100005);
                    setImage(image, errorFeedbackModel);
                } else {
                    mSimpleDraweeView.setImageURI("");
                    AdsFeedbackModel errorFeedbackModel = new AdsFeedbackModel(DQDAds.getPageId(requestModel), DQDAds.getCt(requestModel), mAdsModel.request_id, mAdsModel.position, 100005);
                    DQDAds.sendFeedback(errorFeedbackModel);
                }
            } else {
                mSimpleDraweeView.setImageURI("");
                AdsFeedbackModel errorFeedbackModel = new AdsFeedbackModel(DQDAds.getPageId(requestModel), DQDAds.getCt(requestModel), mAdsModel.request_id, mAdsModel.position, 100005);
                DQDAds.sendFeedback(errorFeedbackModel);
            }
            mTitleTextView.setText(adSourceModel.title);
            // The selected state comes from DQDAds.isTitleSelected rather than being fixed.
            mTitleTextView.setSelected(DQDAds.isTitleSelected(adsModel));
            this.onSelfRender();
        }

    }

    @Override
    public void setupView(AdsBaseModel adsDataSource) {
        // The base class sees every call, null included, before the platform check.
        super.setupView(adsDataSource);
        if (adsDataSource == null) {
            return;
        }
        String platformType = adsDataSource.getPlatform();
        // Only the "gromore" platform is rendered here; the cast below requires such a source to
        // be an AdsDataSource, or a ClassCastException follows.
        if ("gromore".equals(platformType)) {
            GmAdRenderer gmAdRenderer = new GmAdRenderer();
            gmAdRenderer.render((AdsDataSource) adsDataSource, this);
        }
    }

    /**
     * The size is worked out twice: first from the declared w and h before loading, then from the
     * decoded image dimensions in onFinalImageSet. Both passes use the same rules.
     */
    public void setImage(AdsModel.AdSourceModel.ImageModel image, AdsFeedbackModel errorFeedbackModel) {
        if (null == image || TextUtils.isEmpty(image.pic)) {
            DQDAds.sendFeedback(errorFeedbackModel);
            return;
        }
        int screenWidth = AdsUtils.getScreenWidth(getContext());
        int dp12 = AdsUtils.dipToPx(getContext(), 12);
        // The available width is the screen width minus 12 dp on each side. For example, a 1080 px
        // screen at density 3 gives 1080 - 36 * 2 = 1008.
        screenWidth = screenWidth - dp12 * 2;
        ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
        params.width = screenWidth;

        int width = image.w;
        int height = image.h;
        // Used when either dimension is zero. For example, 1008 / 2.659091 gives 379.
        int defaultRatioHeight = (int) (screenWidth / 2.659091f);
        if (width == 0 || height == 0) {
            params.height = defaultRatioHeight;

        } else {
            float sw = width * 1.0f / height;
            // The height is capped at 16:9 of the available width, and when the cap applies the
            // width shrinks to keep the image ratio. For example, an 800x600 image on 1008 px
            // gives sw 1.333 and height 756; the cap is 567, so the width becomes 756. A 1200x400
            // image gives height 336, which is under the cap, so it stays 1008 wide.
            int maxHeight = (int) (screenWidth * 9.0f / 16.0f);
            int showHeight = (int) (screenWidth / sw);
            if (showHeight > maxHeight) {
                showHeight = maxHeight;
                params.width = (int) (showHeight * sw);
            }

            params.height = showHeight;
        }

        // This pass edits the existing LayoutParams object in place; setLayoutParams is only
        // called from the completion callback.
        Logger2.log("AdsContainerView", "start image---width:" + params.width + "---height:" + params.height);
        Logger2.log("AdsContainerView", "start image---url:" + image.pic);

        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it when the view is set up again.
        mSimpleDraweeView.setController(pipelineDraweeControllerBuilder.setOldController(mSimpleDraweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Without image info, the size from the first pass is kept.
                        if (imageInfo == null) {
                            return;
                        }
                        int screenWidth = AdsUtils.getScreenWidth(getContext());
                        int dp12 = AdsUtils.dipToPx(getContext(), 12);
                        screenWidth = screenWidth - dp12 * 2;
                        ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
                        params.width = screenWidth;

                        // The decoded dimensions replace the declared w and h from the model.
                        int width = imageInfo.getWidth();
                        int height = imageInfo.getHeight();
                        int defaultRatioHeight = (int) (screenWidth / 2.659091f);
                        if (width == 0 || height == 0) {
                            params.height = defaultRatioHeight;

                        } else {
                            float sw = width * 1.0f / height;
                            int maxHeight = (int) (screenWidth * 9.0f / 16.0f);
                            int showHeight = (int) (screenWidth / sw);
                            if (showHeight > maxHeight) {
                                showHeight = maxHeight;
                                params.width = (int) (showHeight * sw);
                            }

                            params.height = showHeight;
                        }

                        Logger2.log("AdsContainerView", "image---width:" + params.width + "---height:" + params.height);
                        Logger2.log("AdsContainerView", "image---url:" + image.pic);

                        mSimpleDraweeView.setLayoutParams(params);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Any load failure sends the feedback model prepared by the caller.
                        DQDAds.sendFeedback(errorFeedbackModel);
                    }
                })
                .setUri(image.pic).build());
    }

    /**
     * Only the title is set; no description is shown.
     */
    public void setTitleAndDesc(String title) {
        mTitleTextView.setText(title);
    }

    // endregion Lifecycle

}
