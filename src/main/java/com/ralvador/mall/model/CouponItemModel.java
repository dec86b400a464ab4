/*
 * Represents one coupon for listing and checking. The server fields describe its validity, amount
 * and status, while the ui fields and check flags hold view-side state. Status and type codes are
 * read through small predicates. A checking helper drives the check state through onCheckChanged,
 * and calculatePrice gives the reduction amount in cents.
 */
package com.ralvador.mall.model;

import com.ralvador.mall.utils.CouponCheckHelper;
import com.ralvador.mall.utils.PriceProvider;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterItem;

import java.io.Serializable;

public class CouponItemModel implements CouponCheckHelper.CheckableItem, PriceProvider, AdapterItem, Serializable {
    public String id; // 优惠券id
    public int type; // 优惠券类型 1 立即使用
    public String start_time; // 开始时间
    public String end_time; // 有效期
    public String deny_str; // 不可用提示
    public String condition; // 条件
    public String amount; // 减免金额
    public String time_day; // 条件时间
    public String coupon_id; // 优惠券代码
    public int time_type; // 优惠类型 2 有效期的(优惠券)
    public String desc;
    public String status_str;
    public int status; // 状态 1可领取 2可使用 3 过期
    public String scope;
    public String reduced_str;

    /**
     * Start as 0, 0 and an empty title; nothing in this class changes them.
     */
    public int uiType = 0;
    public String uiTitle = "";
    public int uiStatus = 0;

    public String coupon_scheme;

    /**
     * Separate from the private isCheckable below; isCheckable() reads only the private flag,
     * never this one.
     */
    public boolean isCheckMutable = true; // 是否可勾选

    public boolean isTypeRightNow(){
        return type == 1;
    }

    public boolean isObtainable(){
        return status == 1;
    }

    public boolean isUsable(){
        return status == 2;
    }

    public boolean isOut(){
        return status == 3;
    }

    public boolean isRelativeType(){
        return time_type == 2;
    }

    private boolean isChecked = false;
    private boolean isCheckable = true; // 能否勾选

    /**
     * Stores the new state without looking at isCheckable, so any gating has to happen in the
     * caller.
     */
    @Override
    public void onCheckChanged(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public boolean isCheckable() {
        return isCheckable;
    }

    /**
     * Changes only whether the item may be checked; an item that is already checked stays checked.
     */
    public void setCheckable(boolean value) {
        isCheckable = value;
    }

    /**
     * Reduction in cents, rounded to the nearest cent: "5.5" gives 550.
     */
    @Override
    public int calculatePrice() {
        return (int) Math.round(CoreUtils.parseDouble(amount) * 100);
    }
}
