/*
 * A template for coupon rows of uiType 0, configured by setters. Every row is drawn in the normal,
 * not grayed, style. bindCoupon gets a listener that forwards the card's button tap, with the
 * row's position, to the coupon listener. The divider and the row tap depend on setDividerVisible
 * and setClickable, which are read at bind time, so they must be called before rows are bound or
 * be followed by a rebind.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.utils.CouponClickListener;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.ItemBinder;

/**
 * A coupon row of the coupon lists: the coupon card bound by MallUtils.bindCoupon, its receive
 * button told to the click listener; a clickable row hands its tap to the binder.
 */
public class CouponTemplate extends AdapterTemplate<CouponItemModel> {

    private final ItemBinder<CouponItemModel> mBinder;
    /**
     * Defaults: no divider, and rows take taps.
     */
    private boolean mDividerVisible = false;
    private boolean mClickable = true;
    /**
     * Read when a tap happens, so it can be set after rows are bound.
     */
    private CouponClickListener mListener;

    public CouponTemplate(ItemBinder<CouponItemModel> binder) {
        mBinder = binder;
    }

    public void setDividerVisible(boolean visible) {
        mDividerVisible = visible;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnItemClickListener(CouponClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_coupon;
    }

    @Override
    public boolean isForViewType(CouponItemModel itemBean, int position) {
        return itemBean != null && itemBean.uiType == 0;
    }

    @Override
    public void onBind(final CouponItemModel itemBean, final int position, AyoViewHolder holder) {
        final View itemView = holder.getRootView();
        // Always false, so a row never gets the grayed style whatever the coupon's state.
        MallUtils.updateCouponStyle(itemView, false);
        MallUtils.bindCoupon(itemBean, new CouponViewBinder(itemView), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCouponClick(position, itemView, itemBean);
                }
            }
        });
        // The divider is optional in the layout; a layout without one skips this step.
        View divider = itemView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(mDividerVisible ? View.VISIBLE : View.GONE);
        }
        if (mClickable) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBinder != null) {
                        mBinder.bind((ViewGroup) itemView.getParent(), itemView, position, itemBean);
                    }
                }
            });
        } else {
            // setOnClickListener(null) leaves a view clickable, so setClickable(false) is also
            // needed to stop a recycled row from taking taps and showing press feedback.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }
}
