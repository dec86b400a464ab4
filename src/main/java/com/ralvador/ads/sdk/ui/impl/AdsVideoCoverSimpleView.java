/*
 * Video ad view built on AdsVideoNormalView, with a player as wide as the screen and a second
 * label line. onFinishInflate looks up the extra label and sets the title flags. setupView picks
 * that label's text and visibility from the ad type, lets the parent fill the view, then resizes
 * the player from the screen width. The other getters map each slot the parent asks for to a fixed
 * view id.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsVideoNormalView;
import com.ralvador.ads.sdk.ui.AdsVideoPlayerView;

public class AdsVideoCoverSimpleView extends AdsVideoNormalView {

    /**
     * Found in onFinishInflate and dereferenced by setupView, so setupView must come after
     * inflation.
     */
    public TextView mLabel2TextView;

    public AdsVideoCoverSimpleView(Context context) {
        super(context);
    }

    public AdsVideoCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsVideoCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        // The parent's inflate handling runs first. The flags passed below are false, where
        // AdsVideoNormalSimpleView passes true.
        super.onFinishInflate();
        mLabel2TextView = (TextView) findViewById(R.id.ads_label2);
        mVideoPlayerView.hideTitleView(false);
        setShowTitle(false);
    }

    @Override
    public void setupView(AdsModel adModel, AdsRequestModel requestModel, boolean needShow) {
        // A null ad or any other type takes the else branch and shows the detail text with the
        // label visible. Only video_download_2 gets the click text, with the label hidden.
        if (adModel != null && "video_download_2".equals(adModel.ad_type)) {
            // 区别：下载类型
            mLabel2TextView.setText(R.string.ads_download_click);
            mLabel2TextView.setVisibility(View.GONE);
        } else {
            mLabel2TextView.setText(R.string.ads_download_detail);
            mLabel2TextView.setVisibility(View.VISIBLE);
        }
        super.setupView(adModel, requestModel, needShow);

        // 差异：调高“视频宽高比”
        ViewGroup.LayoutParams layoutParams = mVideoPlayerView.getLayoutParams();
        // The height is 0.5625 (9/16) of the full screen width, giving a 16:9 player edge to edge.
        // A 1080 px screen gives 607.5, truncated to 607. This runs after super.setupView, so it
        // is the last height written.
        layoutParams.height = (int) (LabelStyler.getScreenWidth(getContext()) * 0.5625f);
        mVideoPlayerView.setLayoutParams(layoutParams);
    }


    @Override
    public com.ralvador.ads.sdk.ui.AdsVideoPlayerView getVideoPlayerView() {
        // Each getter searches the tree on every call. A missing id returns null, and a view of
        // another type fails the cast.
        return (com.ralvador.ads.sdk.ui.AdsVideoPlayerView) findViewById(R.id.ads_video);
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
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getPercentTextView() {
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

}
