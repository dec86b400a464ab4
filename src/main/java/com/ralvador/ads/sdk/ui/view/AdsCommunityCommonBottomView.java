/*
 * Shows app version, developer and three links (permissions, privacy, function description) under
 * an ad, filled from either TTNativeAd compliance info or an AdsModel source. Either setupView
 * stores the three URLs in fields, and onClick later reads them to open a web page through
 * DQDAds.helper, so a link opens nothing until a bind has set its URL. The strip shows only for
 * interaction type 4 and otherwise turns INVISIBLE, keeping its space in the layout.
 * onFinishInflate binds the children and registers this view as click listener for the three link
 * views.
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
public class AdsCommunityCommonBottomView extends LinearLayoutCompat implements View.OnClickListener {

    public AdsCommunityCommonBottomView(@NonNull Context context) {
        this(context, null);
    }

    private TextView ads_app_version;
    private TextView ads_app_developer;
    /**
     * Set by setupView and read by onClick; a null or empty value makes the matching link do
     * nothing.
     */
    private String mFunctionDescUrl;
    private String mPrivacyAgreement;
    private String mPermissionsUrl;

    public AdsCommunityCommonBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsCommunityCommonBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ads_app_version = findViewById(R.id.ads_app_version);
        ads_app_developer = findViewById(R.id.ads_app_developer);
        TextView ads_app_permissions = findViewById(R.id.ads_app_permissions);
        TextView ads_app_privacy = findViewById(R.id.ads_app_privacy);
        TextView ads_app_function = findViewById(R.id.ads_app_function);
        ads_app_permissions.setOnClickListener(this);
        ads_app_privacy.setOnClickListener(this);
        ads_app_function.setOnClickListener(this);
    }

    /**
     * Skips an empty URL and a null intent from the helper, so a tap with no page to open starts
     * nothing.
     */
    private void jumpWebActivity(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = DQDAds.helper.createWebIntent(getContext(), url, null);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Version and developer start hidden and are shown only when the compliance info has a
     * non-empty value.
     */
    public void setupView(AdsDataSource dataSource, TTNativeAd ad, List<View> clickableViews, List<View> creativeViews) {
        // Hiding both first means a rebind never shows version or developer text left from an
        // earlier ad.
        ads_app_version.setVisibility(GONE);
        ads_app_developer.setVisibility(GONE);
        // A null ad takes the same INVISIBLE branch as any type other than 4.
        if (ad != null && ad.getInteractionType() == 4) {
            setVisibility(VISIBLE);
            ComplianceInfo complianceInfo = ad.getComplianceInfo();
            // With no compliance info, the three URL fields stay empty.
            mFunctionDescUrl = null;
            mPrivacyAgreement = null;
            mPermissionsUrl = null;
            // Each field takes the getter's value as returned, so an empty URL from compliance
            // info leaves its link inert in onClick.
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
                // Logs the stored URLs with version, developer and app name on each bind that has
                // compliance info.
                Logger2.log("DQDAds", "【AdsCommunityCommonBottomView】functionDescUrl: " + mFunctionDescUrl + " & privacyAgreement: " + mPrivacyAgreement + " & permissionsUrl: " + mPermissionsUrl +" & versionName: " + complianceInfo.getAppVersion() + " & authorName: " + complianceInfo.getDeveloperName() + " & appName: " + complianceInfo.getAppName());
            }
            // Version and developer are added even when hidden, along with the whole strip; the
            // lists grow by three on every call.
            clickableViews.add(ads_app_version);
            clickableViews.add(ads_app_developer);
            clickableViews.add(this);
        } else {
            // INVISIBLE keeps the strip's space in the layout; nothing is added to the lists and
            // the URL fields are not touched on this branch.
            setVisibility(INVISIBLE);
        }
    }

    public void setupView(AdsModel model) {
        ads_app_version.setVisibility(GONE);
        ads_app_developer.setVisibility(GONE);
        // Uses the model's own interactionType with the same rule of 4; this path has no click
        // lists to fill.
        if (model != null
                && model.ad_source != null
                && model.ad_source.interactionType == 4) {
            setVisibility(VISIBLE);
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
            setVisibility(INVISIBLE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each branch matches one link id and repeats the empty check done in jumpWebActivity; the
        // instrumentation and tracking calls run for every tap, whichever branch is taken.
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
