/*
 * Holds a received coupon's id, validity window and status, with predicates for usable (status 2)
 * and expired (status 3).
 */
package com.ralvador.mall.model;

import com.alvoro.kit.adapter.AdapterItem;

public class CouponReceiveResponseModel implements AdapterItem {
    public String id;
    public String start_time;
    public String end_time;
    public String status_str;
    public int status;

    public boolean isUsable(){
        return status == 2;
    }

    public boolean isOut(){
        return status == 3;
    }
}
