/*
 * Shows a community-style feed video ad rendered through the mediation SDK. onFinishInflate caches
 * the icon, bottom and logo views. onGmRender builds a MediationViewBinder once, mapping the
 * layout's title, logo, image, action and media ids. It renders through RenderLayoutHost only when
 * the platform is "gromore", and it always ends by setting the ad logo. bindGmCommonData forwards
 * the bound ad and view lists to the icon and bottom subviews. resetVideoSize fits the player to
 * the screen width minus padding, capped at 16:9 height, using the orientation stored by
 * setupView. setupADLogo picks a logo from the SDK name reported by the mediation eCPM info.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.gm.render.RenderLayoutHost;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNativeVideoBaseView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityCommonBottomView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityCommonIconView;

import java.util.List;

import binding.GmCommonBindable;
import com.alvoro.core.Logger2;

/**
 * Describe: Feed广告简单视图(带封面)
 */
public class AdsNativeVideoCommunityCommonView extends AdsNativeVideoBaseView implements GmCommonBindable {
    private static final String TAG="AdsNativeVideoCommunityCommonView";
    /**
     * Defaults to false, so getScale returns 16:9 until setupView stores a value.
     */
    private boolean isVertical;
    private AdsCommunityCommonIconView mAdsCommunityCommonIconView;
    private AdsCommunityCommonBottomView mAdsCommonBottomView;
    private AdUnifyImageView mLogoView;
    private RelativeLayout mTTAdLogo;

    public AdsNativeVideoCommunityCommonView(Context context) {
        super(context);
    }

    public AdsNativeVideoCommunityCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeVideoCommunityCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // These lookups must finish before onGmRender or setupADLogo run, because both use the
        // cached views without null checks.
        super.onFinishInflate();
        mAdsCommunityCommonIconView = findViewById(R.id.ads_native_community_icon_view);
        mAdsCommonBottomView = findViewById(R.id.ads_community_bottom_view);
        mLogoView = findViewById(R.id.mLogoView);
        mTTAdLogo = findViewById(R.id.tt_ad_logo);
    }


    @Override
    protected void onGmRender() {
        // The binder is built once and reused on every later render of this view.
        if (mGmViewBinder == null) {
            mGmViewBinder =
                    new MediationViewBinder.Builder(R.layout.ads_item_type_video_community_common)
                            .titleId(R.id.ads_title)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .mainImageId(R.id.mVideoLayout)
                            .callToActionId(R.id.download)
                            .mediaViewIdId(R.id.mTTPlayerView)
                            .build();
        }
        // mAdsModel is dereferenced directly here, so it must already be set before the render
        // runs.
        if (mAdsModel.getGmAdsModel() != null
                && "gromore".equals(mAdsModel.getGmAdsModel().getPlatform())) {
            final RenderLayoutHost renderLayoutHost = new RenderLayoutHost();
            renderLayoutHost.render(mAdsModel.getGmAdsModel(), this);
        }
        setupADLogo();
    }

    @Override
    public TextView getTitleTextView() {
        return findViewById(R.id.ads_title);
    }

    @Override
    public FrameLayout getVideoView() {
        return findViewById(R.id.mTTPlayerView);
    }

    @Override
    public void setupView(AdsModel adsModel, boolean isVertical) {
        // The orientation is stored before the parent setup so that getScale reflects it for any
        // later call to resetVideoSize.
        this.isVertical = isVertical;
        super.setupView(adsModel, isVertical);
    }

    @Override
    public void resetVideoSize() {
        // Worked example: screen 1080 px, 12 dp = 36 px, so the width is 1008. For a horizontal ad
        // the scale is 16/9, giving a height of 567. That is not below the 567 cap, so the else
        // branch keeps width 567 * 16 / 9 = 1008 and height 567.
        int mVideoPaddingWidth = AdsUtils.dip2px(getContext(), 12F);
        int mVideoWidth = AdsUtils.getScreenWidth(getContext()) - mVideoPaddingWidth * 2;
        final ViewGroup.LayoutParams layoutParams1 = mTTPlayerView.getLayoutParams();
        layoutParams1.width = mVideoWidth;
        float mVideoScale = getScale();
        int mVideoHeight = (int) (mVideoWidth / mVideoScale);
        int videoMaxHeight = (int) (mVideoWidth * 9F / 16F);
        // For a vertical ad the scale is 9/16, so 1008 / 0.5625 = 1792 exceeds the cap of 567. The
        // height is then capped at 567 and the width shrinks to 567 * 0.5625 = 318, which keeps
        // the 9:16 shape.
        if (mVideoHeight < videoMaxHeight) {
            layoutParams1.height = mVideoHeight;
        } else {
            layoutParams1.width = (int) (videoMaxHeight * getScale());
            layoutParams1.height = videoMaxHeight;
        }
    }

    @Override
    public void bindGmCommonData(AdsDataSource adsDataSource, TTNativeAd ttNativeAd, List<View> views, List<View> views1) {
        // The icon view also receives the report model and the feedback listener. The bottom view
        // receives only the ad data and the two view lists.
        mAdsCommunityCommonIconView.setupView(adsDataSource, ttNativeAd, views, views1, mReportModel,onFeedbackAdClickedListener);
        mAdsCommonBottomView.setupView(adsDataSource, ttNativeAd, views, views1);
    }

    // 渲染之后再展示icon
    @Override
    public void setupADLogo() {
        // With no feed ad, the method returns and leaves the logo view and its margin untouched.
        if (mAdsModel == null || mAdsModel.getGmAdsModel() == null || mAdsModel.getGmAdsModel().getFeedAd() == null) {
            Logger2.debug(TAG,"origin: null");
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTTAdLogo.getLayoutParams();
        TTFeedAd ttNativeAd = mAdsModel.getGmAdsModel().getFeedAd();
        MediationAdEcpmInfo bestEcpm = getBestEcpm(ttNativeAd);
        MediationAdEcpmInfo showEcpm = getShowEcpm(ttNativeAd);
        String bestOrigin = "";
        String topOrigin = "";
        // The SDK name from the best eCPM wins. The shown eCPM is consulted only when that name is
        // empty or the best eCPM is missing.
        if (bestEcpm != null) {
            Logger2.debug(TAG,"best origin: " + bestEcpm.getSdkName());
            bestOrigin = bestEcpm.getSdkName();
            topOrigin = bestOrigin;
        }
        if (TextUtils.isEmpty(bestOrigin) && showEcpm != null) {
            Logger2.debug(TAG,"show origin: " + showEcpm.getSdkName());
            topOrigin = showEcpm.getSdkName();
        }

        // Every origin starts with a bottom margin of -12 dp. One origin resets it to 0 and adds
        // no logo. An unmatched origin keeps -12 dp and leaves mLogoView's visibility as it was.
        layoutParams.bottomMargin = AdsUtils.dip2px(getContext(), -12);
        // Each recognized origin string makes mLogoView visible and assigns it the drawable paired
        // with that string.
        if (TextUtils.equals("474", topOrigin)) {
            mLogoView.setVisibility(VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_dqd_logo);
        } else if (TextUtils.equals("baidu", topOrigin)) {
            // 百度自带
            layoutParams.bottomMargin = AdsUtils.dip2px(getContext(), 0);
        } else if (TextUtils.equals("1404", topOrigin)) {
            mLogoView.setVisibility(VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_ks_logo);
        } else if (TextUtils.equals("1329", topOrigin)) {
            mLogoView.setVisibility(VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_fusion_logo);
        } else if (TextUtils.equals("1761", topOrigin)) {
            mLogoView.setVisibility(VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_bx_logo);
        } else if (TextUtils.equals("4248", topOrigin)) {
            mLogoView.setVisibility(VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_bxx_logo);
        }
    }

    private float getScale() {
        // Returns width divided by height: 0.5625 for a vertical ad and about 1.778 for a
        // horizontal one.
        return isVertical ? 9F/16F : 16F/9F;
    }

    @Nullable
    private MediationAdEcpmInfo getShowEcpm(TTNativeAd ttNativeAd) {
        // Returns null when the ad or its mediation manager is missing, which lets setupADLogo
        // fall through to an empty origin.
        return ttNativeAd != null && ttNativeAd.getMediationManager() != null
                ? ttNativeAd.getMediationManager().getShowEcpm()
                : null;
    }

    @Nullable
    private MediationAdEcpmInfo getBestEcpm(TTNativeAd ttNativeAd) {
        return ttNativeAd != null && ttNativeAd.getMediationManager() != null
                ? ttNativeAd.getMediationManager().getBestEcpm()
                : null;
    }
}
