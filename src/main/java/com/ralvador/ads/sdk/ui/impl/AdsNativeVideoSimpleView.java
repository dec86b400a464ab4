/*
 * Renders a mediated video feed ad with a download bottom bar, a common bottom bar and a source
 * logo. setupView hides both bars and the logo and clears the left label before running the base
 * setup. onGmRender builds the binder once and, for "gromore" models, lets GmRenderer render
 * through this view, whose bindGmCommonData passes the ad, report model and feedback listener to
 * both bars. setupADLogo then marks the ad source, either with a logo image or, for one source
 * name, with the common bar's left label.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.gm.render.GmRenderer;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNativeVideoBaseView;
import com.ralvador.ads.sdk.ui.view.AdsCommonBottomView;
import com.ralvador.ads.sdk.ui.view.AdsDownloadBottomView;

import java.util.List;

import binding.GmCommonBindable;
import com.alvoro.core.Logger;

public class AdsNativeVideoSimpleView extends AdsNativeVideoBaseView implements GmCommonBindable {
    private static final String TAG = "AdsFeedVideoSimpleView";

    private AdUnifyImageView mLogoView;
    private RelativeLayout mTTAdLogo;

    private AdsDownloadBottomView mAdsDownloadBottomView;
    private AdsCommonBottomView mAdsCommonBottomView;

    public AdsNativeVideoSimpleView(Context context) {
        super(context);
    }

    public AdsNativeVideoSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeVideoSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two bottom bars are resolved only after inflation, and setupView and
        // bindGmCommonData use them directly.
        mAdsDownloadBottomView = findViewById(R.id.ads_download_bottom_container);
        mAdsCommonBottomView = findViewById(R.id.ads_common_bottom_container);

        mLogoView = findViewById(R.id.mLogoView);
        mTTAdLogo = findViewById(R.id.tt_ad_logo);
    }

    @Override
    public TextView getTitleTextView() {
        return findViewById(R.id.ads_title);
    }

    @Override
    public FrameLayout getVideoView() {
        return findViewById(R.id.mTTPlayerView);
    }

    /**
     * Returns eCPM info for the shown ad, or null when the ad or its mediation manager is missing.
     * setupADLogo uses it only as a fallback source.
     */
    private MediationAdEcpmInfo getShowEcpm(TTNativeAd show) {
        if (show != null && show.getMediationManager() != null) {
            return show.getMediationManager().getShowEcpm();
        }
        return null;
    }

    /**
     * Returns eCPM info for the best-bidding ad, or null in the same cases. Its source name takes
     * priority.
     */
    private MediationAdEcpmInfo getBestEcpm(TTNativeAd best) {
        if (best != null && best.getMediationManager() != null) {
            return best.getMediationManager().getBestEcpm();
        }
        return null;
    }

    @Override
    protected void onGmRender() {
        if (mGmViewBinder == null) {
            // Built once and reused on later renders, using the normal feed layout with the same
            // title, logo, image, call-to-action and media ids as the waterfall card.
            mGmViewBinder = new MediationViewBinder.Builder(R.layout.ads_feed_video_item_type_normal)
                    .titleId(R.id.ads_title)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .mainImageId(R.id.mVideoLayout)
                    .callToActionId(R.id.download)
                    .mediaViewIdId(R.id.mTTPlayerView)
                    .build();
        }
        // Non-"gromore" models skip rendering but still get their logo set up.
        if (mAdsModel.getGmAdsModel() != null && "gromore".equals(mAdsModel.getGmAdsModel().getPlatform())) {
            GmRenderer gmRenderer = new GmRenderer();
            gmRenderer.render(mAdsModel.getGmAdsModel(), this);
        }
        setupADLogo();
    }

    @Override
    public  void setupADLogo(){
        // Without a feed ad the method only logs, so the state that setupView reset stays in
        // place.
        if (mAdsModel != null && mAdsModel.getGmAdsModel() != null && mAdsModel.getGmAdsModel().getFeedAd() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTTAdLogo.getLayoutParams();
            TTFeedAd mTTNativeExpressAd = mAdsModel.getGmAdsModel().getFeedAd();
            MediationAdEcpmInfo best = getBestEcpm(mTTNativeExpressAd);
            MediationAdEcpmInfo show = getShowEcpm(mTTNativeExpressAd);
            // Resolution order: the best source name, then the shown source name if that is still
            // empty. For example, best "1329" gives the fusion drawable even when the shown name
            // differs.
            String origin = "";
            if (best != null) {
                Logger.log(TAG, "best origin: " + best.getSdkName());
                origin = best.getSdkName();
            }
            if (TextUtils.isEmpty(origin) && show != null) {
                Logger.log(TAG, "show origin: " + show.getSdkName());
                origin = show.getSdkName();
            }
            // The logo area gets a -12 dp bottom margin by default; "baidu" alone restores it to
            // 0.
            lp.bottomMargin = AdsUtils.dpToPx(getContext(), -12);
            if (TextUtils.equals("474", origin)) {
                // This source shows the common bar's left label instead of a logo image. setupView
                // clears the label again for the next ad.
                mAdsCommonBottomView.showLeftLabel(true);
            } else if (TextUtils.equals("baidu", origin)) {
                lp.bottomMargin = AdsUtils.dpToPx(getContext(), 0);
            } else if (TextUtils.equals("1404", origin)) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_ks_logo);
            } else if (TextUtils.equals("1329", origin)) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_fusion_logo);
            } else if (TextUtils.equals("1761", origin)) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_bx_logo);
            }else if (TextUtils.equals("4248", origin)) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_bxx_logo);
            }
        } else {
            Logger.log(TAG, "origin: " + "null");
        }
    }

    @Override
    public void bindGmCommonData(AdsDataSource dataSource,
                                 TTNativeAd ad,
                                 List<View> clickViews,
                                 List<View> creativeViews) {
        // Both bars get the report model and feedback listener, so feedback handling for this card
        // sits in the bars.
        mAdsDownloadBottomView.setupView(dataSource, ad, clickViews, creativeViews, mReportModel, onFeedbackAdClickedListener);
        mAdsCommonBottomView.setupView(dataSource, ad, clickViews, creativeViews, mReportModel, onFeedbackAdClickedListener);
    }

    @Override
    public void setupView(AdsModel ad, boolean isVertical) {
        // All source-dependent state is reset before the base setup, so a previous ad's bars, logo
        // or left label do not carry over. Later rendering and setupADLogo turn on only what the
        // new ad needs.
        mAdsCommonBottomView.setVisibility(GONE);
        mAdsDownloadBottomView.setVisibility(GONE);
        mLogoView.setVisibility(GONE);
        mAdsCommonBottomView.showLeftLabel(false);
        super.setupView(ad, isVertical);
    }

}
