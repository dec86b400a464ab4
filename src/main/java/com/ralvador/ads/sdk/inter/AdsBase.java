package com.ralvador.ads.sdk.inter;

import android.graphics.Point;
import android.view.View;

import java.util.List;

/**
 * 广告基类: the fields every ad model shares (request, type, position, page tags and the
 * exposure/click monitor urls) and the platform tag that selects its handler.
 */
public abstract class AdsBase {

    public String request_id;               // 请求ID
    public String ad_type;                  // 广告类型
    public int vic;                         // 曝光标记
    public int position;                    // 广告位置
    public String ct;                       // 上报ct
    public String pageId;                   // 页面ID
    public List<String> imp_mon_arr;        // 曝光监测地址
    public List<String> click_mon_arr;      // 点击监测地址
    public String sdk_id;                   // 第三方SDK广告位ID
    public Double sourceECPM;               // 第三方SDK返回的价格, used for bidding
    public com.ralvador.ads.sdk.base.AdsBaseLoader interstitialLoader; // 加载该广告的插屏Loader

    /**
     * 平台标记: "dqd", "gdt", "jrtt" …
     */
    public abstract String getPlatform();

    /**
     * 点击事件; platforms whose SDK handles the click itself leave it as is.
     */
    public void onAdsClick(View view, Point point) {
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getPageid() {
        return pageId;
    }

    public void setPageid(String pageId) {
        this.pageId = pageId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 来源: an SDK-loaded ad comes from its platform; server models keep their own origin.
     */
    public String getOrigin() {
        return getPlatform();
    }

    public String getAd_type() {
        return ad_type;
    }
}
