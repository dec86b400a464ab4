/*
 * Shows a video ad card with a secondary label and a player whose height is 16:9 of the full
 * screen width. The getters map the base class's text, progress and player slots to this layout's
 * view ids. setupView chooses the secondary label's text and visibility from the ad type, then
 * runs the base setup, then overrides the player height.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsVideoNormalView;
import com.ralvador.ads.sdk.ui.AdsVideoPlayerView;

public class AdsNativeVideoCoverSimpleView extends AdsVideoNormalView {

    public TextView mLabel2TextView;
    public AdsNativeVideoCoverSimpleView(Context context) {
        super(context);
    }

    public AdsNativeVideoCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeVideoCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        // Runs after the base inflate handling, so mVideoPlayerView is usable here. Both title
        // switches get false, where AdsNativeVideoNormalSimpleView passes true.
        super.onFinishInflate();
        mLabel2TextView = (TextView) findViewById(R.id.ads_label2);
        mVideoPlayerView.hideTitleView(false);
        setShowTitle(false);
    }

    @Override
    public TextView getAppNameTextView() {
        return (TextView) findViewById(R.id.ads_app_name);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getDownLoadTv() {
        return (TextView) findViewById(R.id.download);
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
    public TextView getPercentTextView() {
        return (TextView) findViewById(R.id.percent_tv);
    }

    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.seekbar);
    }

    @Override
    public AdsVideoPlayerView getVideoPlayerView() {
        return (AdsVideoPlayerView) findViewById(R.id.ads_video);
    }

    @Override
    public void setupView(final AdsModel ad,final AdsRequestModel adsRequestModel, boolean fromWifi) {
        // Only ad type "video_download_2" sets the click text and hides the label. A null ad, or
        // any other type, shows the detail text.
        if( ad!=null && "video_download_2".equals(ad.ad_type)){
            mLabel2TextView.setText(R.string.ads_download_click);
            mLabel2TextView.setVisibility(GONE);
        }else{
            mLabel2TextView.setText(R.string.ads_download_detail);
            mLabel2TextView.setVisibility(VISIBLE);
        }
        // The height is set after the base setup so this value is the one left on the player.
        super.setupView(ad,adsRequestModel, fromWifi);
        ViewGroup.LayoutParams lp = mVideoPlayerView.getLayoutParams();
        // For a 1080 px wide screen, 1080 * 9 / 16 = 607.5, which truncates to 607 px.
        int height = (int) (AdsUtils.getScreenWidth(getContext()) * 9.0f / 16.0f);
        lp.height = height;
        mVideoPlayerView.setLayoutParams(lp);
    }
}
