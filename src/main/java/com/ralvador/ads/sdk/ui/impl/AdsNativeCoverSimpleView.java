/*
 * Renders a single-image cover ad and exposes its image and title views to the base class through
 * getSimpleDraweeView and getTitleTextView. setupView hides the logo, both bottom bars and the
 * ad-logo container, then hands off to the base class. The mediated path, onGmRender, builds a
 * view binder once and renders through GmAdRenderer when the model's platform is "gromore". It
 * then sets up the logo according to the winning ad source. The self-rendered path, onSelfRender,
 * shows only the common bottom bar. Every one of these paths relies on the views cached in
 * onFinishInflate.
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
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.gm.render.GmAdRenderer;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNativeCoverBaseView;
import com.ralvador.ads.sdk.ui.view.AdsCommonBottomView;
import com.ralvador.ads.sdk.ui.view.AdsDownloadBottomView;

import java.util.List;

import binding.GmCommonBindable;
import com.alvoro.core.Logger2;

/**
 * 单图：封面
 */
public class AdsNativeCoverSimpleView extends AdsNativeCoverBaseView implements GmCommonBindable {

    private static final String TAG = "AdsCoverSimpleView";

    /**
     * Bottom bars. bindGmCommonData gives both of them the mediated ad's click and creative view
     * lists, while the self-rendered path shows only the common bar and hides the download bar.
     */
    private AdsDownloadBottomView mAdsDownloadBottomView;
    private AdsCommonBottomView mAdsCommonBottomView;
    /**
     * Logo image that setupADLogo shows, with a drawable chosen per origin, only for the last four
     * origins it checks. setupView hides it again for each new ad.
     */
    private AdUnifyImageView mLogoView;
    /**
     * Container registered as logoLayoutId in the view binder. setupADLogo moves it vertically
     * through its bottom margin.
     */
    private RelativeLayout mTTAdLogo;


    public AdsNativeCoverSimpleView(Context context) {
        super(context);
    }

    public AdsNativeCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindGmCommonData(AdsDataSource dataSource, TTNativeAd nativeAd, List<View> clickViews, List<View> creativeViews) {
        // Both bars get the same arguments, including the report model and feedback listener,
        // whichever of them is visible.
        mAdsDownloadBottomView.setupView(dataSource,nativeAd,clickViews,creativeViews,mReportModel,onFeedbackAdClickedListener);
        mAdsCommonBottomView.setupView(dataSource,nativeAd,clickViews,creativeViews,mReportModel,onFeedbackAdClickedListener);

    }

    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        // Looked up on every call rather than cached. The id must match mainImageId in the binder
        // built in onGmRender, as ads_title must match titleId.
        return findViewById(R.id.ads_image);
    }

    @Override
    public TextView getTitleTextView() {
        return findViewById(R.id.ads_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cached once after inflation. Later methods use these fields without null checks, so the
        // layout must contain all four ids.
        mAdsDownloadBottomView = findViewById(R.id.ads_download_bottom_container);
        mAdsCommonBottomView = findViewById(R.id.ads_common_bottom_container);
        mLogoView = findViewById(R.id.mLogoView);
        mTTAdLogo = findViewById(R.id.tt_ad_logo);
    }

    @Override
    protected void onGmRender() {
        // The binder is built once per view instance and reused on later renders. Its title, main
        // image, call-to-action and logo layout ids must exist in the ads_item_type_cover layout.
        if(mGmViewBinder == null){
            mGmViewBinder = new MediationViewBinder
                    .Builder(R.layout.ads_item_type_cover)
                    .titleId(R.id.ads_title)
                    .mainImageId(R.id.ads_image)
                    .callToActionId(R.id.download)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .build();
        }
        // Only a mediated model whose platform string is exactly "gromore" gets rendered. Any
        // other platform, or a missing mediated model, skips rendering but still reaches
        // setupADLogo.
        if(null != mAdsModel.getGmAdsModel() && "gromore".equals(mAdsModel.getGmAdsModel().getPlatform())){
            //GM渲染
            GmAdRenderer gmAdRenderer = new GmAdRenderer();
            gmAdRenderer.render(mAdsModel.getGmAdsModel(), this);
        }

        setupADLogo();
    }

    @Override
    protected void onSelfRender() {
        // Self-rendered ads always use the common bar with its left label shown and the download
        // bar hidden.
        mAdsCommonBottomView.setVisibility(VISIBLE);
        mAdsCommonBottomView.showLeftLabel(true);
        mAdsDownloadBottomView.setVisibility(GONE);
        mAdsCommonBottomView.setupView(mAdsModel,mReportModel,onFeedbackAdClickedListener);
    }

    /**
     * Returns null when the ad or its mediation manager is absent, so setupADLogo treats an
     * unknown best bid like an empty origin.
     */
    private MediationAdEcpmInfo getBestEcpm(TTNativeAd nativeAd) {
        if (nativeAd == null || nativeAd.getMediationManager() == null) {
            return null;
        }
        return nativeAd.getMediationManager().getBestEcpm();
    }

    /**
     * Same null handling as getBestEcpm, but reads the eCPM info of the ad actually shown.
     */
    private MediationAdEcpmInfo getShowEcpm(TTNativeAd nativeAd) {
        if (nativeAd == null || nativeAd.getMediationManager() == null) {
            return null;
        }
        return nativeAd.getMediationManager().getShowEcpm();
    }

    @Override
    public void setupADLogo() {
        // Only a mediated feed ad gets logo adjustments. Otherwise nothing in the layout changes
        // and only a log line is written.
        if(null != mAdsModel && null != mAdsModel.getGmAdsModel() && null != mAdsModel.getGmAdsModel().getTTFeedAd()){
            FrameLayout.LayoutParams viewLayoutParams = (FrameLayout.LayoutParams) mTTAdLogo.getLayoutParams();
            //TT feed
            TTFeedAd ttFeedAd = mAdsModel.getGmAdsModel().getTTFeedAd();

            // The origin is the best-bid SDK name. The shown-ad SDK name is used only when that is
            // null or empty. Example: no best eCPM and a shown eCPM named "372" gives origin
            // "372".
            MediationAdEcpmInfo bestEcpm = getBestEcpm(ttFeedAd);
            String origin = "";
            if(bestEcpm != null){
                Logger2.log(TAG,"best origin: " + bestEcpm.getSdkName());
                origin = bestEcpm.getSdkName();
            }

            MediationAdEcpmInfo showEcpm = getShowEcpm(ttFeedAd);
            if(TextUtils.isEmpty(origin) && showEcpm != null){
                Logger2.log(TAG,"show origin: " + showEcpm.getSdkName());
                origin = showEcpm.getSdkName();
            }

            // A default offset of -12 dp applies to every origin except "baidu" (0 dp) and "372"
            // (-3 dp). The margin is written into the container's existing layout params object.
            viewLayoutParams.bottomMargin = AdsUtils.dp2px(getContext(),-12);
            // Branches match the exact origin string. "474" only turns on the common bar's left
            // label, and each of the last four shows mLogoView with its own drawable. Unmatched
            // origins keep the default margin and a hidden logo.
            if(TextUtils.equals("474",origin)){
                mAdsCommonBottomView.showLeftLabel(true);
            }else if(TextUtils.equals("baidu",origin)){
                viewLayoutParams.bottomMargin = AdsUtils.dp2px(getContext(),0);
            }else if(TextUtils.equals("372",origin)){
                viewLayoutParams.bottomMargin = AdsUtils.dp2px(getContext(),-3);
            }else if(TextUtils.equals("1404",origin)){//快手
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_ks_logo);
            }else if(TextUtils.equals("1329",origin)){//融合
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_fusion_logo);
            }else if(TextUtils.equals("1761",origin)){//百信
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_bx_logo);
            }else if(TextUtils.equals("4248",origin)){//百信新版本
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_bxx_logo);
            }
        }else{
            Logger2.log(TAG,"origin: null");
        }

    }

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel requestModel) {
        // Every optional element is reset before delegating, so a recycled view carries no logo,
        // bar or label over from its previous ad.
        mLogoView.setVisibility(GONE);
        mAdsCommonBottomView.setVisibility(GONE);
        mAdsDownloadBottomView.setVisibility(GONE);
        mTTAdLogo.setVisibility(GONE);

        mAdsCommonBottomView.showLeftLabel(false);

        super.setupView(adsModel, requestModel);
    }
}
