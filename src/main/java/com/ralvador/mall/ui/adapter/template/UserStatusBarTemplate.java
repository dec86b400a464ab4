package com.ralvador.mall.ui.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.ui.adapter.callback.CouponItemClickCallback;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.CouponViewBinder;

import java.util.List;

/**
 * Home row of the coupons a user may receive (UI type 16): a strip of coupon cards from the entry's
 * coupons. A card's receive button is told to the callback with the coupon's place and its card,
 * which the screen rebinds once the coupon is received.
 */
public class UserStatusBarTemplate extends MallHomeTemplate {

    private final CouponItemClickCallback mCallback;

    public UserStatusBarTemplate(CouponItemClickCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_home_coupon_bar;
    }

    @Override
    public void bindViewHolder(MallHomePageItemEntity entity, int position, CouponViewBinder holder) {
        LinearLayout list = (LinearLayout) holder.findViewById(R.id.ll_coupon);
        list.removeAllViews();
        List<CouponItemModel> coupons = entity == null ? null : entity.coupons;
        if (coupons == null) {
            return;
        }
        for (int i = 0; i < coupons.size(); i++) {
            final CouponItemModel coupon = coupons.get(i);
            final int index = i;
            final View card = LayoutInflater.from(mContext).inflate(R.layout.item_mall_coupon, list, false);
            MallUtils.updateCouponStyle(card, false);
            MallUtils.bindCoupon(coupon, new CouponViewBinder(card), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onCouponClick(index, coupon, card);
                    }
                }
            });
            list.addView(card);
        }
    }
}
