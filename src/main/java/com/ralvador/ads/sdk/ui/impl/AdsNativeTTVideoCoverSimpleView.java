/*
 * Lays out a video ad with a cover inside a CoverAssistView and hands it a playback source.
 * onFinishInflate caches the second label and turns the title off. setupView sets that label's
 * text and visibility from the ad type and runs the parent setup. It then sizes the player to the
 * full screen width at 16:9 and builds a DataSource carrying the size, vid, token and optional
 * cover. One DataSource instance goes to both this view and the assist view. setupView reads
 * mLabel2TextView, so it must only run after inflation has finished.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsTTVideoNormalView;
import com.ralvador.videolib.base.CoverAssistView;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe: 原生广告简单视图(带封面)
 */
public class AdsNativeTTVideoCoverSimpleView extends AdsTTVideoNormalView {
    /**
     * Stays null until onFinishInflate looks it up.
     */
    public TextView mLabel2TextView;

    public AdsNativeTTVideoCoverSimpleView(Context context) {
        super(context);
    }

    public AdsNativeTTVideoCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeTTVideoCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLabel2TextView = findViewById(R.id.ads_label2);
        // Tells the parent not to show the title for this layout.
        setShowTitle(false);
    }

    @Override
    public CoverAssistView getVideoPlayerView() {
        return findViewById(R.id.assist_view);
    }

    @Override
    public TextView getLabelTextView() {
        return findViewById(R.id.ads_label);
    }

    @Override
    public TextView getAppNameTextView() {
        return findViewById(R.id.ads_app_name);
    }

    @Override
    public TextView getInLabelTextView() {
        return findViewById(R.id.ads_in_label);
    }

    @Override
    public TextView getTitleTextView() {
        return findViewById(R.id.ads_title);
    }


    @Override
    public TextView getPercentTextView() {
        return findViewById(R.id.percent_tv);
    }

    @Override
    public TextView getDownLoadTv() {
        return findViewById(R.id.download);
    }

    @Override
    public SeekBar getSeekBar() {
        return findViewById(R.id.seekbar);
    }

    @Override
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isVertical) {
        // The two download video types get the click text with the label hidden. Every other type,
        // and a null model, gets the detail text with the label visible.
        if (adsModel != null && ("video_download_2".equals(adsModel.ad_type) || "video_download_1".equals(adsModel.ad_type))) {
            mLabel2TextView.setText(R.string.ads_download_click);
            mLabel2TextView.setVisibility(GONE);
        } else {
            mLabel2TextView.setText(R.string.ads_download_detail);
            mLabel2TextView.setVisibility(VISIBLE);
        }
        super.setupView(adsModel, adsRequestModel, isVertical);
        ViewGroup.LayoutParams layoutParams = mAssistView.getLayoutParams();
        // The height is applied even when adsModel is null, because the early return comes after
        // it. For a screen 1080 px wide, 1080 * 9 / 16 = 607.5, which truncates to 607.
        layoutParams.height = (int) (AdsUtils.getScreenWidth(getContext()) * 9F / 16F);
        mAssistView.setLayoutParams(layoutParams);
        if (adsModel == null) {
            return;
        }
        AdsModel.AdSourceModel sourceModel = adsModel.ad_source;
        // video_url is read without a check on ad_source, so the model must carry a source
        // whenever adsModel is non-null.
        DataSource dataSource = new DataSource(sourceModel.video_url);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("data_source_video_width", String.valueOf(AdsUtils.getScreenWidth(getContext())));
        // Uses the height just applied to the layout, so the player and the extras agree on the
        // size.
        extras.put("data_source_video_height", String.valueOf(layoutParams.height));
        extras.put("data_source_tt_vid", sourceModel.vid);
        extras.put("data_source_tt_token", sourceModel.vid_token);
        ArrayList<AdsModel.AdSourceModel.ImageModel> image_list = sourceModel.image;
        // The cover key is added only when the first image entry exists and its pic is non-empty.
        // Otherwise the key is left out of the map.
        if (image_list != null && !image_list.isEmpty() && image_list.get(0) != null && !TextUtils.isEmpty(image_list.get(0).pic)) {
            extras.put("data_source_video_cover", image_list.get(0).pic);
        }
        dataSource.setExtra(extras);
        // Both this view and mAssistView receive the same DataSource instance and extras map.
        setDataSource(dataSource);
        mAssistView.setDataSource(dataSource);
    }

}
