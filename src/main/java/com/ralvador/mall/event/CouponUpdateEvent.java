package com.ralvador.mall.event;

import com.ralvador.mall.model.CouponItemModel;

/**
 * Posted on the default EventBus when a coupon's status changed.
 */
public class CouponUpdateEvent {
    public final CouponItemModel coupon;

    public CouponUpdateEvent(CouponItemModel coupon) {
        this.coupon = coupon;
    }
}
