package com.ralvador.mall.ui.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.MallMainGoodsModelEntity;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;

import java.util.List;

/**
 * Home row of a coupon module (UI type 3): the module's name over its coupons, one card each.
 * A tap on the row goes to the callback, or without one to the module's scheme (else the coupons
 * to receive); a card's receive button opens the module the same way.
 */
public class CouponListTemplate extends MallHomeTemplate {

    private final OnItemClickCallback<MallHomePageItemEntity> mCallback;

    public CouponListTemplate(OnItemClickCallback<MallHomePageItemEntity> callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_home_coupon_list;
    }

    @Override
    public void bindViewHolder(final MallHomePageItemEntity entity, final int position, final CouponViewBinder holder) {
        final MallMainGoodsModelEntity model = entity == null ? null : entity.getModel();
        TextView title = (TextView) holder.findViewById(R.id.tv_title);
        MallUtils.setTextOrHide(model == null ? null : model.getName(), title);
        LinearLayout list = (LinearLayout) holder.findViewById(R.id.ll_coupon);
        list.removeAllViews();
        if (model == null) {
            return;
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(null, holder.getItemView(), position, entity);
                } else {
                    openSchemeOrCoupons(model.getScheme());
                }
            }
        };
        List<CouponItemModel> coupons = model.coupon;
        if (coupons != null) {
            for (CouponItemModel coupon : coupons) {
                View card = LayoutInflater.from(mContext).inflate(R.layout.item_mall_coupon, list, false);
                MallUtils.updateCouponStyle(card, false);
                MallUtils.bindCoupon(coupon, new CouponViewBinder(card), open);
                list.addView(card);
            }
        }
        holder.getItemView().setOnClickListener(open);
    }
}
