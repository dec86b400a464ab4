/*
 * An abstract video ad card that accepts only models whose origin is "gromore" and hides itself
 * for anything else. Subclasses supply the player container and title view after inflation.
 * setupView stores the model, registers the view for detach callbacks, fills the report model from
 * the GroMore native ad, passes the GroMore model to the base setupView and then calls the
 * onGmRender hook. Once the item has stayed attached for over a second, it reports the show to the
 * network that matches the origin and sets the global DQDAds.adsShown flag.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.inter.AdsContainer;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;

import com.alvoro.core.Logger2;

public abstract class AdsNativeVideoBaseView extends AdsContainer {

    // region Constant Params

    private static final String TAG = "AdsNativeVideoBaseView";

    // endregion Constant Params

    // region Widget

    protected FrameLayout mTTPlayerView;
    /**
     * Taken from getTitleTextView in onFinishInflate; setTitleAndDesc uses it without a null
     * check.
     */
    protected TextView mTitleTextView;

    // endregion Widget

    // region Data Params

    protected AdsModel mAdsModel;
    /**
     * Rebuilt on each accepted setupView call; the title, description, pgid, rid and cid fields
     * are filled only when a native ad exists.
     */
    protected AdsNegativeReportModel mReportModel;

    // endregion Data Params


    // region GM
    public MediationViewBinder mGmViewBinder;

    public MediationViewBinder getGMViewBinder() {
        return mGmViewBinder;
    }

    // endregion

    // region Constructor

    public AdsNativeVideoBaseView(Context context) {
        this(context, null);
    }

    public AdsNativeVideoBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsNativeVideoBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // endregion Constructor

    // region Public Methods

    /**
     * 设置ad logo展示
     */
    public void setupADLogo() {

    }

    public abstract FrameLayout getVideoView();

    public abstract TextView getTitleTextView();

    /**
     * GM渲染
     */
    protected void onGmRender() {

    }

    // endregion Public Methods

    // region Lifecycle

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fetched after inflation so the subclass can look up its inflated children.
        mTTPlayerView = getVideoView();
        mTitleTextView = getTitleTextView();
    }

    @Override
    public void onItemDetach(long durationFromPause) {

    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Unlike the cover view, this does not call super.onItemAttachOverOneSecond.
        Logger2.log(TAG, "【AdsFeedVideoSimpleView】[onItemAttachOverOneSecond]");
        if (mAdsModel != null && !mAdsModel.is_gone) {
            Logger2.log(TAG, "【AdsFeedVideoSimpleView】[onItemAttachOverOneSecond] <show>");
            // setupView here only stores gromore models, so the jrtt, gdt and ks branches are
            // taken only when a subclass assigns mAdsModel directly.
            if (TextUtils.equals(mAdsModel.getOrigin(), "jrtt")) {
                AdsService.reportAdShow(DQDAds.appContext, "jrtt", mAdsModel.getJrttAdsModel().getAdId());
            } else if (TextUtils.equals(mAdsModel.getOrigin(), "gdt")) {
                AdsService.reportAdShow(DQDAds.appContext, "gdt", mAdsModel.getGdtAdsModel().getAdId());
            } else if (TextUtils.equals(mAdsModel.getOrigin(), "gromore")) {
                mAdsModel.setAdNetworkPlatformName(mAdsModel.getGmAdsModel().getAdNetworkPlatformName());
                mAdsModel.setAdNetworkPlatformId(mAdsModel.getGmAdsModel().getAdNetworkPlatformId());
                AdsService.reportAdShow(DQDAds.appContext, "gromore", mAdsModel.getGmAdsModel().getAdId());
            } else if (TextUtils.equals(mAdsModel.getOrigin(), "ks")) {
                AdsService.reportAdShow(DQDAds.appContext, "ks", mAdsModel.getKsAdsModel().getAdId());
            }
            mAdsModel.setWidth(String.valueOf(getWidth()));
            mAdsModel.setHeight(String.valueOf(getHeight()));
            DQDAds.onAdsShown(mAdsModel);
            // The global flag is set after every reported show from this view.
            DQDAds.adsShown = true;
        }
    }

    @Override
    public void processDetach() {
        super.processDetach();
    }

    public void resetVideoSize() {

    }

    public void setupView(AdsModel adsModel, boolean isRviReplace) {
        // Null and non-gromore models both hide the view and keep the previous model.
        if (adsModel == null || !TextUtils.equals(adsModel.getOrigin(), "gromore")) {
            setVisibility(GONE);
            return;
        }
        mAdsModel = adsModel;
        addAdsItemDttachListener(this);
        mReportModel = new AdsNegativeReportModel();
        mReportModel.origin = mAdsModel.getOrigin();
        mReportModel.position = String.valueOf(mAdsModel.position);

        if (mAdsModel.getGmAdsModel() != null && mAdsModel.getGmAdsModel().getNativeAd() != null) {
            TTNativeAd nativeAd = mAdsModel.getGmAdsModel().getNativeAd();
            mReportModel.title = nativeAd.getTitle();
            mReportModel.description = nativeAd.getDescription();
            mReportModel.pgid = adsModel.getGmAdsModel().getPageid();
            mReportModel.rid = adsModel.getGmAdsModel().request_id;
            mReportModel.cid = mAdsModel.aid;
        }
        // The base setupView runs even when the GroMore model or its native ad is null.
        super.setupView(adsModel.getGmAdsModel());
        this.onGmRender();
    }

    public void setTitleAndDesc(String title) {
        mTitleTextView.setText(title);
    }

    // endregion Lifecycle
}
