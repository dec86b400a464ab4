package com.ralvador.mall.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checking of coupons in a coupon list.
 * Built over the list's items with of(); check() flips an item, keeping at most the limit checked
 * (a full helper checks nothing more) and, unless mutable, never unchecking. The listener hears
 * each change.
 */
public class CouponCheckHelper<T extends CouponCheckHelper.CheckableItem> {

    /**
     * A coupon row that can be checked.
     */
    public interface CheckableItem {

        void onCheckChanged(boolean checked);

        boolean isChecked();

        boolean isCheckable();
    }

    /**
     * Told of each item checked or unchecked.
     */
    public interface CheckListener {

        void onCheckChanged(boolean isChecked, CheckableItem item);
    }

    private final List<T> mItems;
    private boolean mMutable;
    private int mLimit = Integer.MAX_VALUE;
    private CheckListener mCheckListener;

    private CouponCheckHelper(List<T> items) {
        mItems = items;
    }

    public static <T extends CheckableItem> CouponCheckHelper<T> of(List<T> items) {
        return new CouponCheckHelper<>(items);
    }

    /**
     * Whether a checked item may be unchecked again.
     */
    public CouponCheckHelper<T> setMutable(boolean mutable) {
        mMutable = mutable;
        return this;
    }

    /**
     * How many items may be checked at once.
     */
    public CouponCheckHelper<T> setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    public CouponCheckHelper<T> setCheckListener(CheckListener listener) {
        mCheckListener = listener;
        return this;
    }

    public void check(T item) {
        if (item == null) {
            return;
        }
        boolean checked;
        if (item.isChecked()) {
            if (!mMutable) {
                return;
            }
            checked = false;
        } else {
            if (!item.isCheckable() || getSelected().size() >= mLimit) {
                return;
            }
            checked = true;
        }
        item.onCheckChanged(checked);
        if (mCheckListener != null) {
            mCheckListener.onCheckChanged(checked, item);
        }
    }

    /**
     * The checked items, in list order.
     */
    public List<T> getSelected() {
        List<T> selected = new ArrayList<>();
        if (mItems != null) {
            for (T item : mItems) {
                if (item.isChecked()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }
}
