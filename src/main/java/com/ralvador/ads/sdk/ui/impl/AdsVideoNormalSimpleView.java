/*
 * Video ad view built on AdsVideoNormalView that sizes the player to a 16:9 box inside side
 * margins. onFinishInflate passes true to both title flags. setupView lets the parent fill the
 * view and then overrides the player height. The getters hand the parent its child views by fixed
 * resource ids.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsVideoNormalView;
import com.ralvador.ads.sdk.ui.AdsVideoPlayerView;
import com.alvoro.core.Logger;

public class AdsVideoNormalSimpleView extends AdsVideoNormalView {

    public AdsVideoNormalSimpleView(Context context) {
        super(context);
    }

    public AdsVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsVideoNormalSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        // The parent's inflate handling runs first. These true flags are the opposite of the false
        // ones AdsVideoCoverSimpleView passes.
        super.onFinishInflate();
        mVideoPlayerView.hideTitleView(true);
        setShowTitle(true);
    }


    @Override
    public void setupView(AdsModel adModel, AdsRequestModel requestModel, boolean needShow) {

        // Runs before the resize, so the height computed below is the last one written to the
        // player.
        super.setupView(adModel, requestModel, needShow);

        // 设置视频大小
        ViewGroup.LayoutParams layoutParams = mVideoPlayerView.getLayoutParams();
        int margin = LabelStyler.dip2px(getContext(), 12.0F);
        // The usable width is the screen width minus a 12 dp margin on each side, and the height
        // is 9/16 of that. If dip2px gives 36 px for 12 dp, a 1080 px screen yields 1008 px and a
        // height of 567.
        int maxRequiredWidth = LabelStyler.getScreenWidth(getContext()) - margin * 2;
        layoutParams.height = (int) (maxRequiredWidth * 0.5625f);
        // Logs the new height converted back to dp.
        Logger.debug("", "" + LabelStyler.px2dip(getContext(), layoutParams.height));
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
