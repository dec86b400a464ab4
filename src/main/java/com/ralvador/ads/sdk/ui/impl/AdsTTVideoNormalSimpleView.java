/*
 * Lays out a Toutiao-player ad video inside a list row. setupView lets the parent bind the model
 * first, then sets the player's height to 9/16 of the screen width less a 12dp margin on each
 * side. The getters hand the parent the views of this layout, looked up by id.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsTTVideoNormalView;
import com.ralvador.videolib.base.CoverAssistView;

/**
 * Toutiao-player ad video in a list row, inset by 12dp on each side, 16:9.
 */
public class AdsTTVideoNormalSimpleView extends AdsTTVideoNormalView {

    public AdsTTVideoNormalSimpleView(Context context) {
        super(context);
    }

    public AdsTTVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsTTVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView(AdsModel model, AdsRequestModel requestModel, boolean isSelected) {
        super.setupView(model, requestModel, isSelected);
        ViewGroup.LayoutParams layoutParams = getVideoPlayerView().getLayoutParams();
        // The 12dp margin is converted to pixels for the screen density, so the height follows the
        // row's real inner width.
        int margin = LabelStyler.dip2px(getContext(), 12.0F);
        // Both margins are removed before scaling by 9/16. At density 3 the margin is 36 px, and
        // on a 1080 px screen (1080 − 72) × 0.5625 gives 567.
        layoutParams.height = (int) ((LabelStyler.getScreenWidth(getContext()) - margin * 2) * 0.5625f);
        getVideoPlayerView().setLayoutParams(layoutParams);
    }

    @Override
    public CoverAssistView getVideoPlayerView() {
        // Each getter runs findViewById on every call, with no caching. It returns null if the
        // inflated layout has no view with that id.
        return (CoverAssistView) findViewById(R.id.ads_video);
    }

    @Override
    public TextView getPercentTextView() {
        return (TextView) findViewById(R.id.percent_tv);
    }

    @Override
    public TextView getDownLoadTv() {
        return (TextView) findViewById(R.id.download);
    }

    @Override
    public TextView getAppNameTextView() {
        return (TextView) findViewById(R.id.ads_app_name);
    }

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.seekbar);
    }
}
