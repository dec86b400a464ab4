package com.ralvador.ads.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

@NBSInstrumented
public class AdsCommunityCommonIconView extends ConstraintLayout {

    public AdsCommunityCommonIconView(@NonNull Context context) {
        this(context, null);
    }

    private AdUnifyImageView ads_app_icon;
    private TextView ads_app_name;
    private TextView ads_app_developer;
    private TextView ads_download;
    private ImageView ads_download_close;

    public AdsCommunityCommonIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsCommunityCommonIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ads_app_icon = findViewById(R.id.ads_app_icon);
        ads_app_name = findViewById(R.id.ads_app_name);
        // Bound to the view with id ads_app_intro, not one matching the field's name.
        ads_app_developer = findViewById(R.id.ads_app_intro);
        ads_download = findViewById(R.id.ads_download);
        ads_download_close = findViewById(R.id.ads_download_close);
    }

    public void setupView(AdsDataSource dataSource, TTNativeAd ad, List<View> clickableViews, List<View> creativeViews, AdsNegativeReportModel adsNegativeReportModel, FeedbackAdWindow.FeedbackAdListener feedbackAdListener) {
        // The ad must not be null; it is dereferenced before any check.
        ComplianceInfo complianceInfo = ad.getComplianceInfo();
        // The icon falls back when either the image object or its URL is missing; the fallback URI
        // joins the scheme prefix with the drawable's integer resource id.
        if (ad.getIcon() == null || TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
            ads_app_icon.setImageURI("res://drawable/" + R.drawable.icon_defalut_cover_icon);
        } else {
            ads_app_icon.setImageURI(ad.getIcon().getImageUrl());
        }
        // Developer starts hidden and fillAppInfoView shows it again only for a non-empty name, so
        // a rebind never leaves an old developer line visible.
        ads_app_developer.setVisibility(GONE);
        if (complianceInfo == null) {
            // Without compliance info only the name falls back; the developer text keeps what it
            // held but stays hidden.
            ads_app_name.setText("福利");
        } else {
            fillAppInfoView(complianceInfo);
        }
        ads_download.setVisibility(View.VISIBLE);
        int actionType = ad.getInteractionType();
        // Type 4 shows ads_download_click, 5 shows ads_click_phone and anything else
        // ads_download_detail; no type hides this header.
        switch (actionType) {
            case 4:
                ads_download.setText(getContext().getString(R.string.ads_download_click));
                break;
            case 5:
                ads_download.setText(getContext().getString(R.string.ads_click_phone));
                break;
            default:
                ads_download.setText(getContext().getString(R.string.ads_download_detail));
                break;
        }
        // The developer view is added even when hidden; each call appends four clickable views and
        // one creative view, so reusing the same lists adds duplicates.
        clickableViews.add(ads_app_icon);
        clickableViews.add(ads_app_name);
        clickableViews.add(ads_app_developer);
        clickableViews.add(this);
        creativeViews.add(ads_download);
        // Replaced on each call so it uses this bind's report model and listener; the view's
        // context must be an Activity for the cast.
        ads_download_close.setOnClickListener(v -> {
            FeedbackAdWindow popupWindow = new FeedbackAdWindow((Activity) getContext());
            popupWindow.setFeedbackAdClickedListener(feedbackAdListener);
            popupWindow.setData(adsNegativeReportModel);
            popupWindow.showPopWindow(ads_download_close);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setupView(AdsModel model,
                          AdsNegativeReportModel adsNegativeReportModel,
                          FeedbackAdWindow.FeedbackAdListener feedbackAdListener) {
        ads_app_developer.setVisibility(GONE);
        // With no source, the icon and name fall back, while the action button and close listener
        // are not touched.
        if (model == null || model.ad_source == null) {
            ads_app_icon.setImageURI("res://drawable/" + R.drawable.icon_defalut_cover_icon);
            ads_app_name.setText("福利");
        } else {
            AdsModel.AdSourceModel adSourceModel = model.ad_source;
            if (TextUtils.isEmpty(adSourceModel.getIcon_picture())) {
                ads_app_icon.setImageURI("res://drawable/" + R.drawable.icon_defalut_cover_icon);
            } else {
                ads_app_icon.setImageURI(adSourceModel.getIcon_picture());
            }
            if (TextUtils.isEmpty(adSourceModel.getApp_name())) {
                ads_app_name.setText("福利");
            } else {
                ads_app_name.setText(adSourceModel.getApp_name());
            }
            // A non-empty adaction string becomes the button text as is; otherwise
            // ads_download_detail is used, and the button is visible in both cases.
            if (!TextUtils.isEmpty(adSourceModel.getAdaction())) {
                ads_download.setVisibility(VISIBLE);
                ads_download.setText(adSourceModel.getAdaction());
            } else {
                ads_download.setVisibility(View.VISIBLE);
                ads_download.setText(getContext().getString(R.string.ads_download_detail));
            }
            ads_download_close.setOnClickListener(v -> {
                FeedbackAdWindow popupWindow = new FeedbackAdWindow((Activity) getContext());
                popupWindow.setFeedbackAdClickedListener(feedbackAdListener);
                popupWindow.setData(adsNegativeReportModel);
                popupWindow.showPopWindow(ads_download_close);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }

    /**
     * The name is set even when empty, unlike the AdsModel path, which substitutes the fallback;
     * the developer line is shown only for a non-empty name, the caller having hidden it first.
     */
    private void fillAppInfoView(ComplianceInfo complianceInfo) {
        ads_app_name.setText(complianceInfo.getAppName());
        ads_app_developer.setText(complianceInfo.getDeveloperName());
        if (!TextUtils.isEmpty(complianceInfo.getDeveloperName())) {
            ads_app_developer.setVisibility(VISIBLE);
        }
    }
}
