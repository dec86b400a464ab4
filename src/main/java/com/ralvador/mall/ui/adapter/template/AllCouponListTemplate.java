/*
 * Shows the home entry that leads to all coupons: the module's picture when it has an image URL,
 * and its name through setTextOrHide. A null entry or model hides both views and sets no click
 * listener. A row tap goes to the callback with a null parent. Without a callback it goes to
 * MallHomeTemplate.openSchemeOrCoupons, which opens the module's scheme or else
 * CouponGrantListActivity.
 */
package com.ralvador.mall.ui.adapter.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.MallMainGoodsModelEntity;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/**
 * Home row leading to all coupons (UI type 5): the module's picture and name. A tap goes to the
 * callback, or without one to the module's scheme, else the list of coupons to receive.
 */
public class AllCouponListTemplate extends MallHomeTemplate {

    /**
     * When null, a tap falls back to openSchemeOrCoupons.
     */
    private final OnItemClickCallback<MallHomePageItemEntity> mCallback;

    public AllCouponListTemplate(OnItemClickCallback<MallHomePageItemEntity> callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_home_all_coupon;
    }

    @Override
    public void bindViewHolder(final MallHomePageItemEntity entity, final int position, final CouponViewBinder holder) {
        final MallMainGoodsModelEntity model = entity == null ? null : entity.getModel();
        ImageView image = (ImageView) holder.findViewById(R.id.iv);
        TextView title = (TextView) holder.findViewById(R.id.tv_title);
        if (model == null) {
            image.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            return;
        }
        // Only a null URL hides the picture; an empty string keeps the picture visible and is
        // still passed to the loader.
        if (model.getImg_url() != null) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.load(image, model.getImg_url());
        } else {
            image.setVisibility(View.GONE);
        }
        MallUtils.setTextOrHide(model.getName(), title);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The parent is passed as null; v is the row root on which the listener is
                    // set.
                    mCallback.onItemClick(null, v, position, entity);
                } else {
                    openSchemeOrCoupons(model.getScheme());
                }
            }
        });
    }
}
