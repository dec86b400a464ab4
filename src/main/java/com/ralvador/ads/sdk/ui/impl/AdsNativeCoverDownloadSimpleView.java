/*
 * Supplies the cover download-bar ad view with its concrete children by id: the image, two label
 * texts, the title, the app name, the download text, the percent text and a seek bar. Each getter
 * runs findViewById on every call, so the results are null until a layout with those ids has been
 * inflated here. Each cast needs the found view to have the stated type.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsCoverDownloadView;

/**
 * 视频封面信息流广告 下载条的默认实现
 */
public class AdsNativeCoverDownloadSimpleView extends AdsCoverDownloadView {
    /**
     * The three constructors pass straight through to the base class, covering creation from code,
     * XML inflation and inflation with a default style attribute.
     */
    public AdsNativeCoverDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsNativeCoverDownloadSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeCoverDownloadSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        return (AdUnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getAppNameTextView() {
        return (TextView) findViewById(R.id.ads_app_name);
    }

    @Override
    public TextView getDownLoadTv() {
        return (TextView) findViewById(R.id.download);
    }

    @Override
    public TextView getPercentTextView() {
        return (TextView) findViewById(R.id.percent_tv);
    }

    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.seekbar);
    }
}
