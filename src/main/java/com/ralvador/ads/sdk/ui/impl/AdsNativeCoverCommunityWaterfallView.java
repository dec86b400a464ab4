/*
 * Renders a cover ad as a half-width card from either a mediated SDK ad or the app's own ad data.
 * Child views are cached after inflation. setupView stores the orientation, hides the source logo
 * and wires the close icon to a feedback popup before delegating to the base class. onGmRender
 * builds a view binder, renders through GmAdRenderer and sets the source logo from eCPM info, and
 * bindGmCommonData forwards the SDK view lists to the icon and bottom child views. onSelfRender
 * shows the label and fills those children from the ad model.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.ralvador.ads.sdk.ui.view.AdsCommunityWaterfallBottomView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityWaterfallIconView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import binding.GmCommonBindable;
import util.FlutterPluginBinder;
import com.alvoro.core.Logger2;

/**
 * 视频封面信息流广告的默认实现
 */
@NBSInstrumented
public class AdsNativeCoverCommunityWaterfallView extends AdsNativeCoverBaseView implements GmCommonBindable {

    private final static String TAG = "AdsNativeCoverCommunityWaterfallView";

    private AdsCommunityWaterfallIconView mAdsCommunityIconView;
    private AdsCommunityWaterfallBottomView mAdsCommonBottomView;
    /**
     * Close icon that opens the feedback popup. Its click listener is set in setupView.
     */
    private ImageView ads_download_close;
    /**
     * Source logo. Each setupView and each self render hides it, and only setupADLogo shows it,
     * for a recognised origin.
     */
    private AdUnifyImageView mLogoView;
    private TextView mDqdLogo;
    private RelativeLayout mTTAdLogo;

    public AdsNativeCoverCommunityWaterfallView(Context context) {
        super(context);
    }

    public AdsNativeCoverCommunityWaterfallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeCoverCommunityWaterfallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Cached once after inflation. setupView and the render hooks use these fields, so they
        // need a fully inflated view.
        mAdsCommunityIconView = findViewById(R.id.ads_cover_community_waterfall_icon_view);
        mAdsCommonBottomView = findViewById(R.id.ads_community_waterfall_bottom_view);
        ads_download_close = findViewById(R.id.ads_download_close);
        mLogoView = findViewById(R.id.mLogoView);
        mDqdLogo = findViewById(R.id.ads_label);
        mTTAdLogo = findViewById(R.id.tt_ad_logo);
    }

    @Override
    protected void onGmRender() {
        // Built once and reused. It maps this waterfall layout's title, image, call-to-action and
        // logo container ids.
        if (mGmViewBinder == null) {
            mGmViewBinder = new MediationViewBinder.Builder(R.layout.ads_item_type_cover_community_waterfall)
                    .titleId(R.id.ads_title).mainImageId(R.id.ads_image).callToActionId(R.id.ads_download).logoLayoutId(R.id.tt_ad_logo).build();
        }
        // Only the "gromore" platform goes through GmAdRenderer, while setupADLogo runs for every
        // model.
        if (mAdsModel.getGmAdsModel() != null && "gromore".equals(mAdsModel.getGmAdsModel().getPlatform())) {
            new GmAdRenderer().render(mAdsModel.getGmAdsModel(), this);
        }
        setupADLogo();
    }

    @Override
    protected void onSelfRender() {
        // Self-rendered ads carry no source logo, so it stays hidden.
        mLogoView.setVisibility(View.GONE);
        setAdsLabelText();
        // Unlike in the common cover view, the icon view here gets only the model, with no report
        // model or feedback listener.
        mAdsCommunityIconView.setupView(mAdsModel);
        mAdsCommonBottomView.setupView(mAdsModel);
    }

    /**
     * Orientation from the last setupView call, which getScale reads when sizing the card image.
     */
    private boolean isVertical;

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel requestModel, boolean isVertical) {
        // The logo reset keeps a reused view from showing the last ad's source. isVertical is
        // assigned before the base call so that any image sizing that call triggers uses this
        // orientation.
        mLogoView.setVisibility(View.GONE);
        this.isVertical = isVertical;
        super.setupView(adsModel, requestModel, isVertical);
        // A new FeedbackAdWindow is built on every tap and anchored to the close icon.
        // getContext() must be an Activity because of the cast, and each setupView call replaces
        // the listener.
        ads_download_close.setOnClickListener(view -> {
            final FeedbackAdWindow feedbackAdWindow = new FeedbackAdWindow((Activity) getContext());
            feedbackAdWindow.setFeedbackAdClickedListener(onFeedbackAdClickedListener);
            feedbackAdWindow.setData(mReportModel);
            feedbackAdWindow.showPopWindow(ads_download_close);
        });
    }

    @Override
    public void setImage(AdsModel.AdSourceModel.ImageModel imageModel, AdsFeedbackModel feedbackModel) {
        // Missing image data reports the feedback model and skips loading, leaving the previous
        // size and picture in place.
        if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
            DQDAds.reportFeedback(feedbackModel);
            return;
        }
        calculateHeight(mSimpleDraweeView); //重新计算高度
        Logger2.log(TAG, "start image---url:" + imageModel.pic);
        mSimpleDraweeView.setImageURI(imageModel.pic);
    }

    /**
     * The card width is the screen width minus three 8dp gaps, halved, and the height is that
     * width times getScale. Example: a 1080px screen with 8dp = 24px gives (1080 - 72) / 2 = 504,
     * so a vertical card is 504 x 672 and a horizontal one 504 x 378. No height cap applies here.
     */
    private void calculateHeight(AdUnifyImageView simpleDraweeView) {
        ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
        final int margin = FlutterPluginBinder.dip2px(getContext(), 8);
        int fixedWidth = (AdsUtils.getScreenWidth(getContext()) - margin * 3) / 2; //计算item的宽
        params.width = fixedWidth;
        int fixedHeight = (int) (fixedWidth * getScale());
        Logger2.log(TAG, "fixedHeight = " + fixedHeight + ", fixedWidth =" + fixedWidth);
        params.height = fixedHeight;
    }

    /**
     * Height-to-width ratio, the inverse of the common cover view's: 4:3 tall for vertical cards
     * and 3:4 otherwise.
     */
    private float getScale() {
        return isVertical ? (4.0f / 3) : (3.0f / 4);
    }

    /**
     * Shows ad_source.label tinted with label_color. A null model or source hides the label, and
     * an empty label is hidden with its text cleared.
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
     * The source is the best-eCPM entry's SDK name, or the shown entry's SDK name when that is
     * null or empty. With no mediated feed ad it logs and stops.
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
        // The logo container's bottom margin defaults to -12dp and is reset to 0 only for "baidu".
        layoutParams.bottomMargin = AdsUtils.dip2px(getContext(), -12);
        // Each listed origin id shows one logo drawable. Other origins leave mLogoView's
        // visibility unchanged.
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
     * Returns null when the ad or its mediation manager is missing, which leaves the origin empty
     * for this entry.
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
     * Forwards the SDK's click and creative view lists to both child views.
     */
    @Override
    public void bindGmCommonData(AdsDataSource adsDataSource, TTNativeAd ad, List<View> clickViews, List<View> creativeViews) {
        mAdsCommunityIconView.setupView(adsDataSource, ad, clickViews, creativeViews);
        mAdsCommonBottomView.setupView(adsDataSource, ad, clickViews, creativeViews);
    }

}
