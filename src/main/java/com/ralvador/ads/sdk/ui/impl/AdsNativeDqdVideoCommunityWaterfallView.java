/*
 * Lays out a video ad as one tile of a two-column community waterfall. setupView stores the
 * orientation, lets the base class bind the model, and fills the header and bottom views. It fixes
 * the player view mAssistView to half the screen width less margins, with the height set by a
 * fixed ratio. One DataSource carrying that size, the video id and token and an optional cover
 * goes to both the base view and mAssistView. The close icon is wired to open a feedback popup
 * tied to the current report model and feedback listener.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsDQDNativeBaseVideoView;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.ralvador.ads.sdk.ui.view.AdsCommunityWaterfallBottomView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityWaterfallIconView;
import com.kk.taurus.playerbase.entity.DataSource;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import com.alvoro.core.Logger2;

/**
 * 社区流视频
 */
@NBSInstrumented
public class AdsNativeDqdVideoCommunityWaterfallView extends AdsDQDNativeBaseVideoView {

    private static final String TAG = "AdsNativeDqdVideoCommunityWaterfallView";
    private AdsCommunityWaterfallIconView mAdsCommunityIconView;
    private AdsCommunityWaterfallBottomView mAdsCommonBottomView;
    /**
     * Close icon. Each setupView replaces its click listener, and the listener opens the feedback
     * window anchored to it.
     */
    private ImageView ads_download_close;
    private TextView mDqdLogo;
    /**
     * Read by getScale. True makes the tile taller than it is wide.
     */
    private boolean isVertical; //竖版视频

    public AdsNativeDqdVideoCommunityWaterfallView(Context context) {
        super(context);
    }

    public AdsNativeDqdVideoCommunityWaterfallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeDqdVideoCommunityWaterfallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAdsCommunityIconView = (AdsCommunityWaterfallIconView) findViewById(R.id.ads_cover_community_waterfall_icon_view);
        mAdsCommonBottomView = (AdsCommunityWaterfallBottomView) findViewById(R.id.ads_community_waterfall_bottom_view);
        ads_download_close = findViewById(R.id.ads_download_close);
        mDqdLogo = (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public void setupView(AdsModel model, AdsRequestModel requestModel,boolean showDivider,boolean isVertical) {
        // Assigned before the super call so getScale reflects this binding's orientation.
        this.isVertical = isVertical;
        super.setupView(model, requestModel,showDivider,isVertical);//先调用super，初始化数据。
        mAdsCommunityIconView.setupView(model);//设置上部文字信息
        mAdsCommonBottomView.setupView(model); //设置标签
        setAdsLabelText();
        int padding = 8;
        ViewGroup.LayoutParams layoutParams = mAssistView.getLayoutParams();
        // Two columns share the screen with three 8 dp gaps: both edges and the middle. Example: a
        // 1080 px screen where 8 dp is 24 px gives (1080 - 72) / 2 = 504 px.
        int fixedWidth = (AdsUtils.getScreenWidth(getContext()) - AdsUtils.dp2px(getContext(), padding) * 3) / 2;
        layoutParams.width = fixedWidth;

        float scale = getScale();
        // Here height is width times the height-to-width ratio, with no cap as in the full-width
        // card. Horizontal example: 504 * 0.75 = 378.
        int fixedHeight = (int) (fixedWidth * scale);

        Logger2.log(TAG, "fixedHeight = " + fixedHeight + ", fixedWidth =" + fixedWidth);
        layoutParams.height = fixedHeight;

        AdsModel.AdSourceModel adSource = model.ad_source;
        DataSource dataSource = new DataSource(adSource.video_url);
        HashMap<String, String> map = new HashMap<>();
        // The extras carry the same fixed size that was applied to the layout params.
        map.put("data_source_video_width",String.valueOf(fixedWidth));
        map.put("data_source_video_height",String.valueOf(fixedHeight));
        map.put("data_source_tt_vid", adSource.vid);
        map.put("data_source_tt_token", adSource.vid_token);
        // The cover entry is added only when the first image exists and has a non-empty pic.
        if (adSource.image != null && !adSource.image.isEmpty() && adSource.image.get(0) != null && !TextUtils.isEmpty(adSource.image.get(0).pic)) {
            map.put("data_source_video_cover",adSource.image.get(0).pic);
        }
        dataSource.setExtra(map);
        setDataSource(dataSource);
        mAssistView.setDataSource(dataSource);
        // Registered again on each binding, so the popup uses the listener and report model of the
        // ad now shown.
        ads_download_close.setOnClickListener(new OnClickListener() {//点击弹出广告反馈窗口
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The context is cast to Activity, so this view must be hosted in an Activity
                // context for the popup to open.
                FeedbackAdWindow mFeedbackAdWindow = new FeedbackAdWindow((Activity) getContext());
                mFeedbackAdWindow.setFeedbackAdClickedListener(onFeedbackAdClickedListener);
                mFeedbackAdWindow.setData(mReportModel);
                mFeedbackAdWindow.showPopWindow(ads_download_close);
                // Exit hooks for the two click-tracking libraries, called after the popup is
                // shown.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private float getScale(){//获取视频长宽比例
        // Height divided by width: 4/3 for vertical tiles, 3/4 for horizontal ones.
        return isVertical ? 4f/3 : 3f/4;
    }


    private void setAdsLabelText() {
        // Hides the label when the model or its source is missing. An empty label also clears the
        // text, so no stale label stays on a recycled tile.
        if(mAdsModel != null && mAdsModel.ad_source != null){
            String label = mAdsModel.ad_source.label;
            String label_color = mAdsModel.ad_source.label_color; //广告标记文案颜色
            if (TextUtils.isEmpty(label)) {
                mDqdLogo.setVisibility(View.GONE);
                mDqdLogo.setText("");
            } else {
                mDqdLogo.setVisibility(View.VISIBLE);
                mDqdLogo.setText(label);
                AdsUtils.setLabelStyle(getContext(), mDqdLogo, label_color, false);
            }
        } else {
            mDqdLogo.setVisibility(View.GONE);
        }
    }
}
