/*
 * Shows version, developer and three links (permissions, privacy, function description) under an
 * ad, toggling an inner top layout against a placeholder view rather than hiding itself. For
 * interaction type 4, from TTNativeAd compliance info or an AdsModel source, the top layout shows
 * and the placeholder goes GONE; any other case swaps them. setupView stores the three URLs that
 * onClick later opens through DQDAds.helper, so the links do nothing until a bind has set them.
 * onFinishInflate binds the children and registers this view as listener for the permission,
 * privacy and function links.
 */
package com.ralvador.ads.sdk.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.model.AdsModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.alvoro.core.Logger2;

@NBSInstrumented
public class AdsCommunityWaterfallBottomView extends LinearLayoutCompat implements View.OnClickListener {

    public AdsCommunityWaterfallBottomView(@NonNull Context context) {
        this(context, null);
    }

    private TextView ads_app_version;
    private TextView ads_app_developer;
    /**
     * After any setupView exactly one of mPlaceholderView and mTopLayout is VISIBLE and the other
     * GONE, since both branches set both.
     */
    private View mPlaceholderView;
    private View mTopLayout;
    /**
     * Set by setupView and read by onClick; a null or empty URL makes its link do nothing.
     */
    private String mFunctionDescUrl;
    private String mPrivacyAgreement;
    private String mPermissionsUrl;

    public AdsCommunityWaterfallBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsCommunityWaterfallBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ads_app_version = findViewById(R.id.ads_app_version);
        ads_app_developer = findViewById(R.id.ads_app_developer);
        mTopLayout = findViewById(R.id.mTopLayout);
        mPlaceholderView = findViewById(R.id.mPlaceholderView);
        TextView ads_app_permissions = findViewById(R.id.ads_app_permissions);
        TextView ads_app_privacy = findViewById(R.id.ads_app_privacy);
        TextView ads_app_function = findViewById(R.id.ads_app_function);
        ads_app_permissions.setOnClickListener(this);
        ads_app_privacy.setOnClickListener(this);
        ads_app_function.setOnClickListener(this);
    }

    /**
     * Nothing starts for an empty URL or when the helper returns no intent.
     */
    private void jumpWebActivity(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = DQDAds.helper.createWebIntent(getContext(), url, null);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    public void setupView(AdsDataSource dataSource, TTNativeAd ad, List<View> clickableViews, List<View> creativeViews) {
        // Resetting both first keeps a rebind from showing an earlier ad's version or developer.
        ads_app_version.setVisibility(GONE);
        ads_app_developer.setVisibility(GONE);
        // A null ad takes the placeholder branch, the same as any type other than 4.
        if (ad != null && ad.getInteractionType() == 4) {
            mTopLayout.setVisibility(VISIBLE);
            mPlaceholderView.setVisibility(GONE);
            ComplianceInfo complianceInfo = ad.getComplianceInfo();
            // With no compliance info, the URL fields stay empty, and the top layout still shows
            // with both fields hidden.
            mFunctionDescUrl = null;
            mPrivacyAgreement = null;
            mPermissionsUrl = null;
            // Getter values are stored as returned; the log line prints all five values plus the
            // app name, which this view does not display.
            if (complianceInfo != null) {
                mFunctionDescUrl = complianceInfo.getFunctionDescUrl();
                mPrivacyAgreement = complianceInfo.getPrivacyUrl();
                mPermissionsUrl = complianceInfo.getPermissionUrl();
                if (!TextUtils.isEmpty(complianceInfo.getAppVersion())) {
                    ads_app_version.setVisibility(VISIBLE);
                    ads_app_version.setText(complianceInfo.getAppVersion());
                }
                if (!TextUtils.isEmpty(complianceInfo.getDeveloperName())) {
                    ads_app_developer.setVisibility(VISIBLE);
                    ads_app_developer.setText(complianceInfo.getDeveloperName());
                }
                Logger2.log("DQDAds", "【AdsCommunityWaterfallBottomView】functionDescUrl: " + mFunctionDescUrl + " & privacyAgreement: " + mPrivacyAgreement + " & permissionsUrl: " + mPermissionsUrl +" & versionName: " + complianceInfo.getAppVersion() + " & authorName: " + complianceInfo.getDeveloperName() + " & appName: " + complianceInfo.getAppName());
            }
            // Only version and developer are added, not this view itself; each call appends these
            // two entries even when they are hidden.
            clickableViews.add(ads_app_version);
            clickableViews.add(ads_app_developer);
        } else {
            // The URL fields are not reset on this branch, and nothing is added to the lists.
            mTopLayout.setVisibility(GONE);
            mPlaceholderView.setVisibility(VISIBLE);
        }
    }

    public void setupView(AdsModel model) {
        ads_app_version.setVisibility(GONE);
        ads_app_developer.setVisibility(GONE);
        // Checks the model's own interactionType with the same rule of 4; this path has no click
        // lists to fill.
        if (model != null
                && model.ad_source != null
                && model.ad_source.interactionType == 4) {
            mTopLayout.setVisibility(VISIBLE);
            mPlaceholderView.setVisibility(GONE);
            AdsModel.AdSourceModel adSourceModel = model.ad_source;
            // All three fields are reassigned, possibly to null, so no reset is needed before
            // them.
            mFunctionDescUrl = adSourceModel.getDescription_url();
            mPrivacyAgreement = adSourceModel.getPrivacy_agreement();
            mPermissionsUrl = adSourceModel.getPermissions_url();
            if (!TextUtils.isEmpty(adSourceModel.getVersion_name())) {
                ads_app_version.setVisibility(VISIBLE);
                ads_app_version.setText(adSourceModel.getVersion_name());
            }
            if (!TextUtils.isEmpty(adSourceModel.getAuthor_name())) {
                ads_app_developer.setVisibility(VISIBLE);
                ads_app_developer.setText(adSourceModel.getAuthor_name());
            }
        } else {
            mTopLayout.setVisibility(GONE);
            mPlaceholderView.setVisibility(VISIBLE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the three link views registered in onFinishInflate call in here; an id outside them
        // falls through so that just the instrumentation and tracking calls run.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.ads_app_privacy) {
            if (!TextUtils.isEmpty(mPrivacyAgreement)) {
                jumpWebActivity(mPrivacyAgreement);
            }
        } else if (v.getId() == R.id.ads_app_permissions) {
            if (!TextUtils.isEmpty(mPermissionsUrl)) {
                jumpWebActivity(mPermissionsUrl);
            }
        } else if (v.getId() == R.id.ads_app_function) {
            if (!TextUtils.isEmpty(mFunctionDescUrl)) {
                jumpWebActivity(mFunctionDescUrl);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
