/*
 * Binds the cover-with-download ad layout to AdsCoverDownloadView: each getter returns the child
 * the parent asks for, found by a fixed id. The children are the title, app name, image, two
 * labels, percent text, seek bar and download text. Nothing is cached, so each call searches the
 * view tree again.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsCoverDownloadView;

public class AdsCoverDownloadSimpleView extends AdsCoverDownloadView {

    public AdsCoverDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsCoverDownloadSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCoverDownloadSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    public TextView getPercentTextView() {
        // The ids percent_tv, seekbar and download lack the ads_ prefix used by the other getters.
        // A layout must keep these exact names, or the matching getter returns null.
        return (TextView) findViewById(R.id.percent_tv);
    }

    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.seekbar);
    }

    @Override
    public TextView getDownLoadTv() {
        return (TextView) findViewById(R.id.download);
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

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }
}
