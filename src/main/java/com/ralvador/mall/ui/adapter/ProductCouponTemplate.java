/*
 * Shows one coupon card for each non-null CouponItemModel, using the shared MallUtils card styling
 * and binding that the home coupon strips also use. The receive button's listener reports the
 * row's position, model and root view to the callback given at construction.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.ui.adapter.callback.CouponItemClickCallback;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.CouponViewBinder;

/**
 * A coupon row of a product's coupon list: the coupon card, whose receive button is told to the
 * callback with the row's view.
 */
public class ProductCouponTemplate extends AdapterTemplate<CouponItemModel> {

    /**
     * May be null; taps on the receive button then do nothing.
     */
    private final CouponItemClickCallback mCallback;

    public ProductCouponTemplate(CouponItemClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_coupon;
    }

    @Override
    public boolean isForViewType(CouponItemModel itemBean, int position) {
        return itemBean != null;
    }

    @Override
    public void onBind(final CouponItemModel itemBean, final int position, AyoViewHolder holder) {
        final View itemView = holder.getRootView();
        // Runs on every bind, before bindCoupon fills the card with this coupon.
        MallUtils.updateCouponStyle(itemView, false);
        // The listener sends itemView, the card's root, and not v (the tapped button), so the
        // callback gets the whole card.
        MallUtils.bindCoupon(itemBean, new CouponViewBinder(itemView), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCouponClick(position, itemBean, itemView);
                }
            }
        });
    }
}
