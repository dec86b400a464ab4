/*
 * Renders a mediated video feed ad as a card sized for a two-column grid. setupView hides the
 * logo, stores the orientation, runs the base setup and wires the close button to a feedback
 * popup. onGmRender builds the view binder once and, for "gromore" models, hands rendering to
 * GmRenderer, which passes this view as the GmCommonBindable; bindGmCommonData then forwards the
 * ad to the icon and bottom subviews. setupADLogo picks a source logo from the mediation eCPM
 * info. resetVideoSize derives the player width from the screen width and its height from the
 * stored orientation.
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
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.gm.render.GmRenderer;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNativeVideoBaseView;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.ralvador.ads.sdk.ui.view.AdsCommunityWaterfallBottomView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityWaterfallIconView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import binding.GmCommonBindable;
import com.alvoro.core.Logger;

@NBSInstrumented
public class AdsNativeVideoCommunityWaterfallView extends AdsNativeVideoBaseView implements GmCommonBindable {
    private static final String TAG = "AdsNativeVideoCommunityWaterfallView";

    /**
     * Written in setupView before the base setup runs, so any sizing done afterwards through
     * getScale sees the new orientation.
     */
    private boolean isVertical;
    private ImageView ads_download_close;
    private AdUnifyImageView mLogoView;
    private RelativeLayout mTTAdLogo;

    private AdsCommunityWaterfallBottomView mAdsCommonBottomView;
    private AdsCommunityWaterfallIconView mAdsCommunityIconView;

    public AdsNativeVideoCommunityWaterfallView(Context context) {
        super(context);
    }

    public AdsNativeVideoCommunityWaterfallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeVideoCommunityWaterfallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These child references are only resolved once the XML layout has been inflated, so
        // setupView, setupADLogo and bindGmCommonData depend on inflation having finished.
        mAdsCommunityIconView = findViewById(R.id.ads_cover_community_waterfall_icon_view);
        mAdsCommonBottomView = findViewById(R.id.ads_community_waterfall_bottom_view);
        ads_download_close = (ImageView) findViewById(R.id.ads_download_close);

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
     * eCPM info of the ad that was actually shown, or null when the ad or its mediation manager is
     * missing; setupADLogo uses it only as a fallback source.
     */
    private MediationAdEcpmInfo getShowEcpm(TTNativeAd show) {
        if (show != null && show.getMediationManager() != null) {
            return show.getMediationManager().getShowEcpm();
        }
        return null;
    }

    /**
     * eCPM info of the best-bidding ad, or null on the same missing cases; setupADLogo prefers
     * this source name.
     */
    private MediationAdEcpmInfo getBestEcpm(TTNativeAd best) {
        if (best != null && best.getMediationManager() != null) {
            return best.getMediationManager().getBestEcpm();
        }
        return null;
    }
    @Override
    protected void onGmRender() {
        // Built lazily and reused on later renders; it maps the waterfall layout's title, logo
        // area, main image, call-to-action and media view ids.
        if (mGmViewBinder == null) {
            mGmViewBinder = new MediationViewBinder.Builder(R.layout.ads_feed_video_item_type_waterfall)
                    .titleId(R.id.ads_title)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .mainImageId(R.id.mVideoLayout)
                    .callToActionId(R.id.download)
                    .mediaViewIdId(R.id.mTTPlayerView)
                    .build();
        }
        // Only models whose platform is "gromore" are rendered; other models skip rendering but
        // still go through setupADLogo.
        if (mAdsModel.getGmAdsModel() != null && "gromore".equals(mAdsModel.getGmAdsModel().getPlatform())) {
            GmRenderer gmRenderer = new GmRenderer();
            gmRenderer.render(mAdsModel.getGmAdsModel(), this);
        }
        setupADLogo();
    }

    @Override
    public void bindGmCommonData(AdsDataSource dataSource, TTNativeAd ad,
                                 List<View> clickViews,
                                 List<View> creativeViews) {
        // Both subviews receive the same data source, ad and shared click and creative view lists.
        mAdsCommunityIconView.setupView(dataSource, ad, clickViews, creativeViews);
        mAdsCommonBottomView.setupView(dataSource, ad, clickViews, creativeViews);
    }
    @Override
    public  void setupADLogo(){
        // Without a feed ad nothing changes on screen and only a log line is written.
        if (mAdsModel != null && mAdsModel.getGmAdsModel() != null && mAdsModel.getGmAdsModel().getFeedAd() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTTAdLogo.getLayoutParams();
            TTFeedAd mTTNativeExpressAd = mAdsModel.getGmAdsModel().getFeedAd();
            MediationAdEcpmInfo best = getBestEcpm(mTTNativeExpressAd);
            MediationAdEcpmInfo show = getShowEcpm(mTTNativeExpressAd);
            // The best source name wins, and the shown source name is used only when the best is
            // missing or empty. For example, a null best and a shown name of "1404" give origin
            // "1404", so the matching drawable is set.
            String origin = "";
            if (best != null) {
                Logger.log(TAG, "best origin: " + best.getSdkName());
                origin = best.getSdkName();
            }
            if (TextUtils.isEmpty(origin) && show != null) {
                Logger.log(TAG, "show origin: " + show.getSdkName());
                origin = show.getSdkName();
            }
            // The default is a bottom margin of -12 dp on the logo area, and only the "baidu"
            // source resets it to 0.
            lp.bottomMargin = AdsUtils.dpToPx(getContext(), -12);
            // Each matched source name makes the logo visible with its own drawable. Unmatched
            // names leave the logo as setupView left it, which is hidden.
            if (TextUtils.equals("474", origin)) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageResource(R.drawable.ads_dqd_logo);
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
    public void resetVideoSize() {
        // Width is the screen width minus three 8 dp gaps, halved. With a 1080 px screen where 8
        // dp is 24 px, this gives (1080 - 72) / 2 = 504 px.
        ViewGroup.LayoutParams lp = mTTPlayerView.getLayoutParams();
        int fixedWidth = (AdsUtils.getScreenWidth(getContext()) - 3 * AdsUtils.dpToPx(getContext(), 8)) / 2;
        lp.width = fixedWidth;
        // Height is the width times getScale. With that 504 px width, a vertical video gives 672
        // px and any other gives 378 px.
        int fixedHeight = (int) (fixedWidth * getScale());
        Logger.log(TAG, "fixedHeight = " + fixedHeight + ", fixedWidth =" + fixedWidth);
        lp.height = fixedHeight;
    }

    /**
     * Height to width ratio of the video: 4:3 when vertical, 3:4 otherwise.
     */
    private float getScale() {
        return isVertical ? 4 / 3.0f : 3 / 4.0f;
    }
    @Override
    public void setupView(AdsModel ad, boolean isVertical) {
        // The logo is reset on every setup so the logo of a previous ad does not linger.
        // setupADLogo makes it visible again only for matched sources.
        mLogoView.setVisibility(GONE);
        this.isVertical = isVertical;
        super.setupView(ad, isVertical);
        ads_download_close.setOnClickListener(view -> {
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException when the button is tapped.
            FeedbackAdWindow feedbackAdWindow = new FeedbackAdWindow((Activity) getContext());
            feedbackAdWindow.setFeedbackAdClickedListener(onFeedbackAdClickedListener);
            feedbackAdWindow.setData(mReportModel);
            // The popup receives the report model and feedback listener from the base view and is
            // anchored at the close button.
            feedbackAdWindow.showPopWindow(ads_download_close);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


}
