/*
 * Lays out a community-feed video ad as a full-width card, in vertical or horizontal form.
 * setupView stores the orientation and lets the base class bind the model. It then fills the
 * header and bottom label views and sizes the player view mAssistView from the screen width. Last
 * it builds one DataSource whose extras carry the computed size, the video id and token and an
 * optional cover. That same DataSource object goes to both the base view and mAssistView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsDQDNativeBaseVideoView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityCommonBottomView;
import com.ralvador.ads.sdk.ui.view.AdsCommunityCommonIconView;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.HashMap;

/**
 * 社区流视频，竖版视频和横版视频
 */
public class AdsNativeDqdVideoCommunityCommonView extends AdsDQDNativeBaseVideoView {

    private static final String TAG = "AdsNativeDqdVideoCommunityCommonView";

    private AdsCommunityCommonIconView mAdsCommunityCommonIconView;
    private AdsCommunityCommonBottomView mAdsCommonBottomView;
    private TextView mDqdLogo;
    /**
     * Read by getScale, so setupView assigns it before any sizing. True selects a 9:16
     * width-to-height ratio.
     */
    private boolean isVertical; //竖版视频

    public AdsNativeDqdVideoCommunityCommonView(Context context) {
        super(context);
    }

    public AdsNativeDqdVideoCommunityCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeDqdVideoCommunityCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAdsCommunityCommonIconView = (AdsCommunityCommonIconView) findViewById(R.id.ads_native_community_icon_view);
        mAdsCommonBottomView = (AdsCommunityCommonBottomView) findViewById(R.id.ads_community_bottom_view);
        mDqdLogo = (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public void setupView(AdsModel model, AdsRequestModel requestModel,boolean showDivider,boolean isVertical) {
        // Stored before the super call so getScale already sees this binding's orientation.
        this.isVertical = isVertical;
        super.setupView(model, requestModel,showDivider,isVertical);//先调用super，初始化数据。
        mAdsCommunityCommonIconView.setupView(model, mReportModel, onFeedbackAdClickedListener);//设置上部文字信息
        mAdsCommonBottomView.setupView(model); //设置标签
        setAdsLabelText();
        int padding = 12;
        // Screen width minus 12 dp on each side. Example: a 1080 px screen where 12 dp is 36 px
        // gives 1008 px.
        int actualWidth = AdsUtils.getScreenWidth(getContext()) - AdsUtils.dp2px(getContext(), padding) * 2;
        ViewGroup.LayoutParams layoutParams = mAssistView.getLayoutParams();
        layoutParams.width = actualWidth;
        float scale = getScale();
        // Height is width divided by the width-to-height ratio, capped at 9/16 of the width, and
        // the width then shrinks to keep the ratio. Vertical example: 1008 / 0.5625 = 1792 is
        // capped to 567, so the height is 567 and the width is (int)(567 * 0.5625) = 318.
        int orignHeight = (int) (actualWidth  / scale);
        int maxHeight = (int) (actualWidth * 9f / 16f);
        if(orignHeight >= maxHeight){//高度不超过宽度的 9/16，宽度按比例缩小
            orignHeight = maxHeight;
            layoutParams.width = (int)(orignHeight * getScale());
        }
        layoutParams.height = orignHeight;
        AdsModel.AdSourceModel adSource = model.ad_source;
        DataSource dataSource = new DataSource(adSource.video_url);
        HashMap<String, String> map = new HashMap<>();
        // The extras record the final layout size, which may be narrower than actualWidth.
        map.put("data_source_video_width",String.valueOf(layoutParams.width));
        map.put("data_source_video_height",String.valueOf(layoutParams.height));
        map.put("data_source_tt_vid", adSource.vid);
        map.put("data_source_tt_token", adSource.vid_token);
        // The cover entry is added only when the first image exists and has a non-empty pic.
        // Otherwise the key is absent.
        if (adSource.image != null && !adSource.image.isEmpty() && adSource.image.get(0) != null && !TextUtils.isEmpty(adSource.image.get(0).pic)) {
            map.put("data_source_video_cover",adSource.image.get(0).pic);
        }
        dataSource.setExtra(map);
        setDataSource(dataSource);
        mAssistView.setDataSource(dataSource);
    }

    private float getScale(){//获取视频长宽比例
        // Width divided by height: 9/16 for vertical videos, 16/9 for horizontal ones.
        return isVertical ? 9f/16 : 16f/9;
    }

    private void setAdsLabelText() {
        // Hides the label when the model or its source is missing. An empty label also clears the
        // text, so a recycled view shows no stale label.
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
