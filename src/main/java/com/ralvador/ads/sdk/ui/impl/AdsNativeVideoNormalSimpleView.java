/*
 * Shows a video ad card whose title is on and whose player is 16:9 of the screen width less a 12
 * dp margin on each side. The getters map the base class's text, progress and player slots to this
 * layout's view ids. setupView runs the base setup first and then overrides the player height.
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

import com.alvoro.core.Logger;

public class AdsNativeVideoNormalSimpleView extends AdsVideoNormalView {

    public AdsNativeVideoNormalSimpleView(Context context) {
        super(context);
    }

    public AdsNativeVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both title switches get true, the opposite of AdsNativeVideoCoverSimpleView.
        mVideoPlayerView.hideTitleView(true);
        setShowTitle(true);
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
        super.setupView(ad,adsRequestModel, fromWifi);
        ViewGroup.LayoutParams lp = mVideoPlayerView.getLayoutParams();
        // This is the horizontal margin on both sides: 12 dp twice.
        int margin = AdsUtils.dpToPx(getContext(),12)*2;
        // With a 1080 px screen where 12 dp is 36 px, (1080 - 72) * 9 / 16 = 567 px.
        int height = (int) ((AdsUtils.getScreenWidth(getContext())-margin) * 9.0f / 16.0f);
        lp.height = height;
        // The logged value is the new height converted back to dp.
        Logger.log("TAG","WIDHGT = "+AdsUtils.pxToDp(getContext(),lp.height));
        mVideoPlayerView.setLayoutParams(lp);

    }

}
