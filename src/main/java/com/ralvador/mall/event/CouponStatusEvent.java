package com.ralvador.mall.event;

import com.ralvador.mall.model.CouponReceiveResponseModel;

/**
 * Posted on the default EventBus after a coupon was received, with its new status.
 */
public class CouponStatusEvent {
    public final CouponReceiveResponseModel coupon;

    public CouponStatusEvent(CouponReceiveResponseModel coupon) {
        this.coupon = coupon;
    }
}
