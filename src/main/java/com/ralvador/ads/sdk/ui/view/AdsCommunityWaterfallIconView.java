/*
 * Fills a compact ad tile (icon, app name, action label) from either of two data shapes: an
 * AdsModel with its ad_source, or a native ad object from the ad SDK. The child views are looked
 * up once in onFinishInflate, so both setupView overloads need an instance inflated from a layout
 * with those ids. Each missing piece falls back to a bundled default cover drawable, a fixed
 * placeholder name or the generic detail string.
 */
package com.ralvador.ads.sdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;

import java.util.List;

public class AdsCommunityWaterfallIconView extends ConstraintLayout {

    private AdUnifyImageView ads_app_icon;
    private TextView ads_app_name;
    private TextView ads_download;

    public AdsCommunityWaterfallIconView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ads_app_icon = findViewById(R.id.ads_app_icon);
        ads_app_name = findViewById(R.id.ads_app_name);
        ads_download = findViewById(R.id.ads_download);
    }

    /**
     * A null model or null ad_source skips the per-field checks, shows the full default set and
     * returns. Otherwise each of the three fields is chosen on its own, so a source with an icon
     * but an empty name shows the real icon beside the placeholder name.
     */
    public void setupView(AdsModel adsModel) {
        if (adsModel == null || adsModel.ad_source == null) {
            ads_app_icon.setImageURI("res://drawable/" + R.drawable.icon_defalut_cover_icon);
            ads_app_name.setText("福利");
            ads_download.setText(getContext().getString(R.string.ads_download_detail1));
            return;
        }
        AdsModel.AdSourceModel source = adsModel.ad_source;
        if (!TextUtils.isEmpty(source.getIcon_picture())) {
            ads_app_icon.setImageURI(source.getIcon_picture());
        } else {
            ads_app_icon.setImageURI("res://drawable/" + R.drawable.icon_defalut_cover_icon);
        }
        if (!TextUtils.isEmpty(source.getApp_name())) {
            ads_app_name.setText(source.getApp_name());
        } else {
            ads_app_name.setText("福利");
        }
        if (!TextUtils.isEmpty(source.getAdaction())) {
            ads_download.setVisibility(VISIBLE);
            ads_download.setText(source.getAdaction());
        } else {
            ads_download.setVisibility(VISIBLE);
            ads_download.setText(getContext().getString(R.string.ads_download_detail1));
        }
    }

    public AdsCommunityWaterfallIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsCommunityWaterfallIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The app name comes from the ad's compliance info and the action label from its interaction
     * type. The icon and name are appended to clickViewList and the label to downloadViewList, so
     * each call grows the caller's lists by three views in total.
     */
    public void setupView(AdsDataSource dataSource, TTNativeAd ad, List<View> clickViewList, List<View> downloadViewList) {
        ComplianceInfo complianceInfo = ad.getComplianceInfo();
        if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
            ads_app_icon.setImageURI(ad.getIcon().getImageUrl());
        } else {
            ads_app_icon.setImageURI("res://drawable/" + R.drawable.icon_defalut_cover_icon);
        }

        if (complianceInfo != null) {
            // Only a null compliance object triggers the placeholder; an empty app name inside it
            // is shown as is.
            ads_app_name.setText(complianceInfo.getAppName());
        } else {
            ads_app_name.setText("福利");
        }
        // 4: download ad, 5: phone call ad
        switch (ad.getInteractionType()) {
            case 4:
                ads_download.setText(getContext().getString(R.string.ads_download_click1));
                break;
            case 5:
                ads_download.setText(getContext().getString(R.string.ads_click_phone1));
                break;
            default:
                ads_download.setText(getContext().getString(R.string.ads_download_detail1));
                break;
        }
        clickViewList.add(ads_app_icon);
        clickViewList.add(ads_app_name);

        downloadViewList.add(ads_download);
    }
}
