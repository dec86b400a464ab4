/*
 * Shows a bottom bar for download-type native ads: app icon, name, developer, version, a download
 * label, links to the app's privacy, permissions and function pages, and a close button that opens
 * a feedback popup. setupView hides the bar for any other interaction type. Otherwise it keeps the
 * ad in mGMNativeAd, fills the texts from its compliance info and reports its clickable views
 * through the caller's lists. onClick later reads the kept ad to pick a URL and opens it through
 * the web intent from DQDAds.delegate.
 */
package com.ralvador.ads.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.alvoro.core.Logger2;

@NBSInstrumented
public class AdsDownloadBottomView extends ConstraintLayout implements View.OnClickListener {

    private AdUnifyImageView ads_app_icon;
    private TextView ads_app_name;
    private TextView ads_app_intro;
    private ImageView ads_download_close;
    private TextView ads_download;
    private TextView ads_app_version;
    private TextView ads_app_permissions;
    private TextView ads_app_privacy;
    private TextView ads_app_function;

    /**
     * Null until setupView receives a download ad, which makes the three link clicks do nothing. A
     * later call with a non-download ad hides the bar but does not clear this field.
     */
    private TTNativeAd mGMNativeAd;

    public AdsDownloadBottomView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null or empty URL, or a null intent from the delegate, ends silently. The intent is
     * started from the view's own context.
     */
    private void jumpWebActivity(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            Intent intent = DQDAds.delegate.getWebIntent(getContext(), webUrl, null);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Each link id maps to one compliance URL. A null kept ad or missing compliance info skips
        // the jump, but the instrumentation exit and tracking calls below still run for every
        // click.
        if (v.getId() == R.id.ads_app_privacy) {
            if (mGMNativeAd != null && mGMNativeAd.getComplianceInfo() != null) {
                jumpWebActivity(mGMNativeAd.getComplianceInfo().getPrivacyUrl());
            }
        } else if (v.getId() == R.id.ads_app_permissions) {
            if (mGMNativeAd != null && mGMNativeAd.getComplianceInfo() != null) {
                jumpWebActivity(mGMNativeAd.getComplianceInfo().getPermissionUrl());
            }
        } else if (v.getId() == R.id.ads_app_function) {
            if (mGMNativeAd != null && mGMNativeAd.getComplianceInfo() != null) {
                jumpWebActivity(mGMNativeAd.getComplianceInfo().getFunctionDescUrl());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ads_app_icon = findViewById(R.id.ads_app_icon);
        ads_app_name = findViewById(R.id.ads_app_name);
        ads_app_intro = findViewById(R.id.ads_app_intro);
        ads_download_close = findViewById(R.id.ads_download_close);
        ads_download = findViewById(R.id.ads_download);
        ads_app_version = findViewById(R.id.ads_app_version);
        ads_app_permissions = findViewById(R.id.ads_app_permissions);
        ads_app_privacy = findViewById(R.id.ads_app_privacy);
        ads_app_function = findViewById(R.id.ads_app_function);

        // Only the three link texts go through onClick; the close button gets its own listener in
        // setupView.
        ads_app_permissions.setOnClickListener(this);
        ads_app_privacy.setOnClickListener(this);
        ads_app_function.setOnClickListener(this);
    }

    public AdsDownloadBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsDownloadBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupView(AdsDataSource dataSource, TTNativeAd ad, List<View> clickViewList, List<View> downloadViewList, AdsNegativeReportModel reportModel, FeedbackAdWindow.FeedbackAdListener feedbackAdListener) {
        // Only shown for download ads (interaction type 4)
        if (ad.getInteractionType() != 4) {
            setVisibility(GONE);
            return;
        }
        // Set explicitly because an earlier call with a non-download ad may have left a reused bar
        // GONE.
        setVisibility(VISIBLE);
        clickViewList.add(ads_app_version);
        clickViewList.add(ads_app_icon);
        clickViewList.add(ads_app_name);
        // The bar itself is a click target along with version, icon and name; the download label
        // goes only to downloadViewList.
        clickViewList.add(this);
        downloadViewList.add(ads_download);
        mGMNativeAd = ad;
        if (ad.getIcon() != null) {
            ads_app_icon.setImageURI(ad.getIcon().getImageUrl());
        }
        if (ad.getComplianceInfo() != null) {
            ComplianceInfo complianceInfo = ad.getComplianceInfo();
            ads_app_name.setText(complianceInfo.getAppName());
            ads_app_intro.setText(complianceInfo.getDeveloperName());
            ads_app_version.setText(complianceInfo.getAppVersion());
            Logger2.log("DQDAds", "【AdsCommunityCommonBottomView】functionDescUrl: " + complianceInfo.getFunctionDescUrl()
                    + " & privacyAgreement: " + complianceInfo.getPrivacyUrl()
                    + " & permissionsUrl: " + complianceInfo.getPermissionUrl()
                    + " & versionName: " + complianceInfo.getAppVersion()
                    + " & authorName: " + complianceInfo.getDeveloperName()
                    + " & appName: " + complianceInfo.getAppName());
        } else {
            // Without compliance info the texts are cleared rather than defaulted, so a reused
            // view does not keep the previous ad's name, developer or version.
            ads_app_name.setText("");
            ads_app_version.setText("");
            ads_app_intro.setText("");
        }

        // The listener is replaced on each setupView call, so the popup gets the latest report
        // model and feedback listener. The view's context must be an Activity for the cast to
        // succeed, and the popup is anchored to the close icon.
        ads_download_close.setOnClickListener(v -> {
            FeedbackAdWindow feedbackAdWindow = new FeedbackAdWindow((Activity) getContext());
            feedbackAdWindow.setFeedbackAdClickedListener(feedbackAdListener);
            feedbackAdWindow.setData(reportModel);
            feedbackAdWindow.showPopWindow(ads_download_close);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
