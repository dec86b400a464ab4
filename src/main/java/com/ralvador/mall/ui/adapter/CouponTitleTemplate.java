/*
 * A header template that claims coupon items of uiType 1 and shows their uiTitle.
 */
package com.ralvador.mall.ui.adapter;

import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;

/** The header row of the coupon choose list (uiType 1): its uiTitle. */
public class CouponTitleTemplate extends AdapterTemplate<CouponItemModel> {

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_coupon_title;
    }

    @Override
    public boolean isForViewType(CouponItemModel itemBean, int position) {
        return itemBean != null && itemBean.uiType == 1;
    }

    @Override
    public void onBind(CouponItemModel itemBean, int position, AyoViewHolder holder) {
        TextView title = holder.getViewAs(R.id.tv_title);
        // If no title view is found, the row is left unbound.
        if (title != null) {
            title.setText(itemBean.uiTitle);
        }
    }
}
