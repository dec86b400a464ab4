/*
 * Maps a native ad layout that has a large image and a download area onto the accessor methods of
 * AdsNormalDownloadView, so each accessor resolves to a view in this layout by id.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNormalDownloadView;

/**
 * Describe: 原生广告简单视图(带大图、带下载)
 */
public class AdsNativeNormalDownloadSimpleView extends AdsNormalDownloadView {

    public AdsNativeNormalDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsNativeNormalDownloadSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeNormalDownloadSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        // Each getter runs findViewById on every call and caches nothing, so it returns null if
        // the inflated layout has no view with that id.
        return findViewById(R.id.ads_image);
    }

    @Override
    public TextView getTitleTextView() {
        return findViewById(R.id.ads_title);
    }

    @Override
    public TextView getAppNameTextView() {
        return findViewById(R.id.ads_app_name);
    }

    @Override
    public TextView getLabelTextView() { return findViewById(R.id.ads_label); }


}
