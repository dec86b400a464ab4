package com.ralvador.mall.utils;

/**
 * Checking of coupons in a coupon list.
 */
public class CouponCheckHelper {

    /**
     * A coupon row that can be checked.
     */
    public interface CheckableItem {

        void onCheckChanged(boolean checked);

        boolean isChecked();

        boolean isCheckable();
    }
}
