/*
 * Binds the download ad layout to AdsNormalDownloadView. The parent gets its title, app name,
 * image and label views by fixed resource ids, looked up on each call, and the constructors only
 * forward to the parent.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsNormalDownloadView;

public class AdsNormalDownloadSimpleView extends AdsNormalDownloadView {

    public AdsNormalDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsNormalDownloadSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalDownloadSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getAppNameTextView() {
        // Unlike the cover download view, this class overrides no percent, seek bar, download text
        // or in-label getters.
        return (TextView) findViewById(R.id.ads_app_name);
    }

    /**
     * image
     */
    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        return (AdUnifyImageView) findViewById(R.id.ads_image);
    }

    /**
     * label
     */
    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }
}
