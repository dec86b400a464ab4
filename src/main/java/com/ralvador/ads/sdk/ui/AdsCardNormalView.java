/*
 * Ad card container that hosts a third-party card view for ads whose origin is "douyin" and passes
 * all other ads to the parent container's setup. Callers use setupView(AdsModel, AdsRequestModel).
 * It stores the model, wires the close button to a feedback popup, and then either calls the
 * AdsBaseModel overload with the model's card item or calls the base implementation. The inflated
 * layout must supply the description, container and close views, because both setup paths use them
 * without null checks. After the item has been attached for over a second, an exposure is reported
 * for card ads that are not gone.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.dycard.DyCardAdsItem;
import com.ralvador.ads.sdk.inter.AdsBaseModel;
import com.ralvador.ads.sdk.inter.AdsContainer;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

@NBSInstrumented
public class AdsCardNormalView extends AdsContainer {
    private FrameLayout mContainer;
    private ImageView mClose;
    private TextView mTvDesc;
    /**
     * Set only by the two-argument setupView. Until then it is null, and the exposure report in
     * onItemAttachOverOneSecond does nothing.
     */
    private AdsModel mAdsModel;

    public AdsCardNormalView(@NonNull Context context) {
        super(context);
    }

    public AdsCardNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCardNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvDesc = findViewById(R.id.ads_desc);
        mContainer = findViewById(R.id.ads_container);
        mClose = findViewById(R.id.feedback_close);

    }

    @Override
    public void onItemAttachOverOneSecond() {
        super.onItemAttachOverOneSecond();
        // Needs a model that is not marked is_gone and that has a card model; the report info is
        // taken from that card model.
        if(null != mAdsModel && !mAdsModel.is_gone && null != mAdsModel.getDyCardAdsModel()){
            // dy见光数据上报
            AdsService.reportExposure(DQDAds.appContext, "douyin", mAdsModel.getDyCardAdsModel().getReportInfo());
        }
    }

    @Override
    public void setupView(AdsBaseModel baseModel) {
        super.setupView(baseModel);
        // The container is cleared before the null check, so a null model (for example a douyin ad
        // with no card item) leaves it empty.
        mContainer.removeAllViews();
        if (baseModel == null) {
            return;
        }

        // The cast happens before the platform check, so every model passed to this overload must
        // be a DyCardAdsItem.
        DyCardAdsItem dyCardAdsItem = (DyCardAdsItem) baseModel;
        if ("douyin".equals(baseModel.getPlatform())) {
            View view = dyCardAdsItem.getCardAd().getView();
            // A View can have only one parent, so the card view is detached from its previous
            // parent before it is added. This removes all of that parent's children, not just the
            // card.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeAllViews();
            }
            mContainer.addView(view);
            mTvDesc.setText("精彩小视频");
        }
    }

    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel) {
        this.mAdsModel = adsModel;
        AdsNegativeReportModel reportModel = new AdsNegativeReportModel();
        //关闭动作打点
        reportModel.position = String.valueOf(mAdsModel.position);
        reportModel.origin = mAdsModel.getOrigin();
        mAdsModel.getDyCardAdsModel();
        mClose.setOnClickListener(view -> {
            // 「取消」
            FeedbackAdWindow feedbackAdWindow = new FeedbackAdWindow((Activity) getContext());
            feedbackAdWindow.setFeedbackAdClickedListener(onFeedbackAdClickedListener);
            feedbackAdWindow.setData(reportModel);
            feedbackAdWindow.showPopWindow(mClose);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Only the "douyin" origin takes the card path; any other origin, including null, goes to
        // the base container setup.
        if (TextUtils.equals(adsModel.getOrigin(), "douyin")) {
            if (null != adsModel.getDyCardAdsModel()) {
                reportModel.title = adsModel.getDyCardAdsModel().getCardAd().getTitle();
                reportModel.pgid = mAdsModel.getDyCardAdsModel().getPageid();
                reportModel.rid = mAdsModel.getDyCardAdsModel().request_id;
                reportModel.description = "dy_card";
                reportModel.cid = mAdsModel.aid;
            }
            // Called even when the card model is null; the overload then only empties the
            // container.
            setupView(adsModel.getDyCardAdsModel());
        } else {
            mContainer.removeAllViews();
            super.setupView(mAdsModel);
        }
    }
}
