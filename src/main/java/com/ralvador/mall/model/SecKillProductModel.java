/*
 * Represents one seckill product as an adapter item. It holds the data fields together with fields
 * that only steer the page. isRunning and isOrdering read type and the status key. mIsRunning,
 * mRemainTimeSec and uiType are set separately, and this class never derives them from type or
 * relative_time.
 */
package com.ralvador.mall.model;

import android.text.TextUtils;

import com.alvoro.kit.adapter.AdapterItem;

public class SecKillProductModel implements AdapterItem {

    public String product_code;
    public ProductStatusModel status;
    public String list_price;
    public String sale_price;
    public String title;
    public String show_img_url;
    public String desc_tag;
    public int type;//状态：2-秒杀进行中
    public int relative_time;//活动剩余时间

    /**
     * True only for type 2.
     */
    public boolean isRunning() {
        return type == 2;
    }

    public boolean isOrdering() {
        // True only when status and its key are non-null and the key is exactly "ordering".
        return status != null && status.getKey()!= null &&
                TextUtils.equals("ordering",status.getKey());
    }

    // 以下字段用于控制页面显示，仅用于处理逻辑

    // 是否在进行中
    public boolean mIsRunning = false;

    // 剩余的时间
    public int mRemainTimeSec = 0;

    // ui展示类别
    public int uiType = 1;


}
