package com.ralvador.mall.ui.adapter.callback;

import android.view.View;

import com.ralvador.mall.model.CouponItemModel;

/**
 * Told that the receive button of a coupon row was tapped.
 */
public interface CouponItemClickCallback {
    void onCouponClick(int position, CouponItemModel coupon, View view);
}
