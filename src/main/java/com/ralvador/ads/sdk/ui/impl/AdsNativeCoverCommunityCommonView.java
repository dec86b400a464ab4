/*
 * Renders one full-width cover ad in a community feed, either from a mediated SDK ad or from the
 * app's own ad data. Child views are cached in fields after inflation. setupView records the
 * orientation and hides the source logo before delegating to the base class. onGmRender builds a
 * view binder, hands the ad to GmAdRenderer and picks a source logo from the ad's eCPM info, and
 * bindGmCommonData passes the SDK click and creative view lists on to the icon and bottom child
 * views. onSelfRender instead shows the label text and fills the same two child views from the ad
 * model.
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
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.gm.render.GmAdRenderer;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNativeCoverBaseView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityCommonBottomView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityCommonIconView;

import java.util.List;

import binding.GmCommonBindable;
import com.alvoro.core.Logger2;

/**
 * 视频封面信息流广告的默认实现
 */
public class AdsNativeCoverCommunityCommonView extends AdsNativeCoverBaseView implements GmCommonBindable {

    private final static String TAG = "AdsCoverWaterfallView";
    private AdsCommunityCommonBottomView mAdsCommonBottomView;
    private AdsCommunityCommonIconView mAdsCommunityCommonIconView;
    /**
     * Per-source logo image. Each setupView and each self render hides it, and only setupADLogo
     * makes it visible, for a recognised origin.
     */
    private AdUnifyImageView mLogoView;
    /**
     * Container that the view binder uses as the logo layout. setupADLogo changes its bottom
     * margin, and the cast there requires its parent to be a FrameLayout.
     */
    private RelativeLayout mTTAdLogo;
    private TextView mDqdLogo;

    public AdsNativeCoverCommunityCommonView(Context context) {
        super(context);
    }

    public AdsNativeCoverCommunityCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeCoverCommunityCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        return (AdUnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child lookups are cached once here. setupView and both render hooks use these
        // fields, so they need the view to be fully inflated first.
        mAdsCommunityCommonIconView = (AdsCommunityCommonIconView) findViewById(R.id.ads_native_community_icon_view);
        mAdsCommonBottomView = (AdsCommunityCommonBottomView) findViewById(R.id.ads_community_bottom_view);
        mLogoView = findViewById(R.id.mLogoView);
        mTTAdLogo = findViewById(R.id.tt_ad_logo);
        mDqdLogo = findViewById(R.id.ads_label);
    }

    @Override
    protected void onGmRender() {
        // The binder is built once per view and then reused. It maps this layout's title, main
        // image, call-to-action and logo container ids for the mediation SDK.
        if (mGmViewBinder == null) {
            mGmViewBinder = new MediationViewBinder.Builder(R.layout.ads_item_type_cover_community_common).titleId(R.id.ads_title).mainImageId(R.id.ads_image).callToActionId(R.id.ads_download).logoLayoutId(R.id.tt_ad_logo).build();
        }
        // Only models whose platform is exactly "gromore" are rendered through GmAdRenderer, but
        // setupADLogo still runs for every model.
        if (mAdsModel.getGmAdsModel() != null && "gromore".equals(mAdsModel.getGmAdsModel().getPlatform())) {
            new GmAdRenderer().render(mAdsModel.getGmAdsModel(), this);
        }
        setupADLogo();
    }

    @Override
    protected void onSelfRender() {
        // The source logo belongs only to the mediated path, so the self path keeps it hidden.
        mLogoView.setVisibility(View.GONE);
        setAdsLabelText();

        mAdsCommunityCommonIconView.setupView(mAdsModel, mReportModel, onFeedbackAdClickedListener);
        mAdsCommonBottomView.setupView(mAdsModel);
    }

    /**
     * Orientation from the last setupView call, which getScale reads when sizing the cover image.
     */
    private boolean isVertical;

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel requestModel, boolean isVertical) {
        // The logo is reset to hidden so a reused view does not keep the previous ad's source
        // logo. isVertical is assigned before the base call so that any image sizing that call
        // triggers sees the new orientation.
        mLogoView.setVisibility(View.GONE);
        this.isVertical = isVertical;
        super.setupView(adsModel, requestModel, isVertical);
    }

    @Override
    public void setImage(AdsModel.AdSourceModel.ImageModel imageModel, AdsFeedbackModel feedbackModel) {
        // A missing image or an empty URL reports the feedback model and leaves the image view as
        // it was.
        if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
            DQDAds.reportFeedback(feedbackModel);
            return;
        }
        // The base width is the screen width minus 12dp on each side.
        int fixedWidth = AdsUtils.getScreenWidth(getContext()) - 2 * AdsUtils.dip2px(getContext(), 12f);
        ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
        params.width = fixedWidth;
        // getScale is width over height, so dividing the width by it gives the height for that
        // aspect.
        int fixedHeight = (int) (fixedWidth / getScale());
        //设置一个最大高度
        int maxHeight = (int) (fixedWidth * 9.0f / 16);
        // A height at or above the 16:9 cap is clamped, and the width shrinks to keep the aspect.
        // Example: width 1008 with vertical scale 9/16 gives height 1792, which exceeds the cap of
        // 567, so the width becomes (int)(567 * 0.5625) = 318 and the height 567.
        if (fixedHeight >= maxHeight) {
            params.width = (int) (maxHeight * getScale());
            fixedHeight = maxHeight;
        }
        params.height = fixedHeight;
        mSimpleDraweeView.setImageURI(imageModel.pic);
    }

    /**
     * Takes the ad's source from the mediation manager: the best-eCPM entry's SDK name, or the
     * shown entry's SDK name when that is null or empty. Without a mediated feed ad it only logs
     * and returns.
     */
    @Override
    public void setupADLogo() {
        //穿山甲广告源
        if (mAdsModel == null
                || mAdsModel.getGmAdsModel() == null
                || mAdsModel.getGmAdsModel().getFeedAd() == null) {
            Logger2.log(TAG, "origin: null");
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTTAdLogo.getLayoutParams();
        TTFeedAd ad = mAdsModel.getGmAdsModel().getFeedAd();
        MediationAdEcpmInfo bestEcpm = getBestEcpm(ad);
        MediationAdEcpmInfo showEcpm = getShowEcpm(ad);

        String origin = "";
        if (bestEcpm != null) {
            Logger2.log(TAG, "best origin: " + bestEcpm.getSdkName());
            origin = bestEcpm.getSdkName();
        }

        if (TextUtils.isEmpty(origin) && showEcpm != null) {
            Logger2.log(TAG, "show origin: " + showEcpm.getSdkName());
            origin = showEcpm.getSdkName();
        }
        // The logo container's bottom margin defaults to -12dp, and only the "baidu" origin resets
        // it to 0.
        layoutParams.bottomMargin = AdsUtils.dip2px(getContext(), -12);
        // Each listed origin id selects one logo drawable and shows mLogoView. Any other origin,
        // including an empty one, leaves its visibility unchanged.
        if (TextUtils.equals("474", origin)) {
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_dqd_logo);
        } else if (TextUtils.equals("baidu", origin)) { //百度
            layoutParams.bottomMargin = AdsUtils.dip2px(getContext(), 0);
        } else if (TextUtils.equals("1404", origin)) {
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_ks_logo);
        } else if (TextUtils.equals("1329", origin)) { //融合
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_fusion_logo);
        } else if (TextUtils.equals("1761", origin)) {
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_bx_logo);
        } else if (TextUtils.equals("4248", origin)) {
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageResource(R.drawable.ads_bxx_logo);
        }
    }


    /**
     * Both eCPM helpers return null when the ad or its mediation manager is absent, and
     * setupADLogo then takes no origin from that entry.
     */
    private MediationAdEcpmInfo getShowEcpm(TTNativeAd mttFeedAd) {
        if (mttFeedAd != null && mttFeedAd.getMediationManager() != null) {
            return mttFeedAd.getMediationManager().getShowEcpm();
        }
        return null;
    }

    private MediationAdEcpmInfo getBestEcpm(TTNativeAd mttFeedAd) {
        if (mttFeedAd != null && mttFeedAd.getMediationManager() != null) {
            return mttFeedAd.getMediationManager().getBestEcpm();
        }
        return null;
    }

    /**
     * Width-to-height ratio: 9:16 for vertical covers and 16:9 otherwise.
     */
    private float getScale() {
        return isVertical ? (9.0f / 16) : (16.0f / 9);
    }

    /**
     * Shows ad_source.label tinted by label_color. A null model or source hides the label, and an
     * empty label is hidden and its old text cleared, so a reused view shows no stale label.
     */
    private void setAdsLabelText() {
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            mDqdLogo.setVisibility(View.GONE);
            return;
        }
        AdsModel.AdSourceModel ad_source = mAdsModel.ad_source;
        String label = ad_source.label;
        String label_color = ad_source.label_color;
        if (TextUtils.isEmpty(label)) {
            mDqdLogo.setVisibility(View.GONE);
            mDqdLogo.setText("");
        } else {
            mDqdLogo.setVisibility(View.VISIBLE);
            mDqdLogo.setText(label);
            AdsUtils.setLabelColor(getContext(),mDqdLogo, label_color,false);
        }
    }

    /**
     * Receives the SDK's click and creative view lists. The icon view also gets the report model
     * and feedback listener, which the bottom view does not.
     */
    @Override
    public void bindGmCommonData(AdsDataSource adsDataSource, TTNativeAd ad, List<View> clickViews, List<View> creativeViews) {
        mAdsCommunityCommonIconView.setupView(adsDataSource, ad, clickViews, creativeViews, mReportModel, onFeedbackAdClickedListener);
        mAdsCommonBottomView.setupView(adsDataSource, ad, clickViews, creativeViews);
    }
}
