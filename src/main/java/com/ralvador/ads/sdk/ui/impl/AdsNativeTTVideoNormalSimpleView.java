/*
 * Lays out a video ad with a cover inside a CoverAssistView, with the title shown and no second
 * label. setupView runs the parent setup and sizes the player to the screen width minus 12 dp on
 * each side at 16:9. It then builds a DataSource with that size, the vid, the token and an
 * optional cover. The same DataSource goes to both this view and the assist view. If the model is
 * null, only the resize happens.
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

import com.alvoro.core.Logger2;

/**
 * Describe: 原生广告简单视图(带封面)
 */
public class AdsNativeTTVideoNormalSimpleView extends AdsTTVideoNormalView {

    public AdsNativeTTVideoNormalSimpleView(Context context) {
        super(context);
    }

    public AdsNativeTTVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeTTVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tells the parent to show the title for this layout.
        setShowTitle(true);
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
        super.setupView(adsModel, adsRequestModel, isVertical);
        ViewGroup.LayoutParams layoutParams = mAssistView.getLayoutParams();
        // Worked example: a screen 1080 px wide at 3x density gives 12 dp = 36 px, so the width is
        // 1080 - 72 = 1008. The height is then 1008 * 9 / 16 = 567.
        int videoWidth = AdsUtils.getScreenWidth(getContext()) - AdsUtils.dpToPx(getContext(), 12F) * 2;
        layoutParams.height = (int) (videoWidth * 9F / 16F);
        // Logs the applied height converted back to dp, as a check on the sizing.
        Logger2.debug("TAG", "WIDHGT = " + AdsUtils.pxToDp(getContext(), layoutParams.height));
        mAssistView.setLayoutParams(layoutParams);
        // The size is set before this return, so an empty model still leaves a correctly
        // proportioned player area.
        if (adsModel == null) {
            return;
        }
        AdsModel.AdSourceModel sourceModel = adsModel.ad_source;
        DataSource dataSource = new DataSource(sourceModel.video_url);
        HashMap<String, String> extras = new HashMap<>();
        // Uses the same formula as videoWidth, so the width extra matches the size the layout was
        // given.
        extras.put("data_source_video_width", String.valueOf(AdsUtils.getScreenWidth(getContext()) - AdsUtils.dpToPx(getContext(), 12F) * 2));
        extras.put("data_source_video_height", String.valueOf(layoutParams.height));
        extras.put("data_source_tt_vid", sourceModel.vid);
        extras.put("data_source_tt_token", sourceModel.vid_token);
        ArrayList<AdsModel.AdSourceModel.ImageModel> image_list = sourceModel.image;
        // The cover is added only when the first image entry exists and has a non-empty pic.
        if (image_list != null && !image_list.isEmpty() && image_list.get(0) != null && !TextUtils.isEmpty(image_list.get(0).pic)) {
            extras.put("data_source_video_cover", image_list.get(0).pic);
        }
        dataSource.setExtra(extras);
        setDataSource(dataSource);
        // The same DataSource instance is shared by this view and mAssistView.
        mAssistView.setDataSource(dataSource);
    }
}
