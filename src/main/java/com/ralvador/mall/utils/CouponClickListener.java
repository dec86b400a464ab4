package com.ralvador.mall.utils;

import android.view.View;

import com.ralvador.mall.model.CouponItemModel;

/**
 * Told which coupon row was tapped.
 */
public interface CouponClickListener {
    void onCouponClick(int position, View view, CouponItemModel coupon);
}
