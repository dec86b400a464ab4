/*
 * A template for coupon-choosing lists. Coupons that can't be checked get the grayed style, and
 * their deny reason is shown. The check box only mirrors the model's checked state and takes no
 * taps itself. Choosing therefore goes through the row tap to the callback, which must update the
 * model and rebind the row for the box to change.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/**
 * A coupon row of the coupon choose list (uiType 0): the coupon card with a check box tagged by
 * the coupon_id, a body tagged "item_level_2_" + coupon_id, grayed with its deny reason when it
 * can't be checked; a tap goes to the callback.
 */
public class CouponChooseTemplate extends AdapterTemplate<CouponItemModel> {

    public CouponChooseTemplate(OnItemClickCallback<CouponItemModel> callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_coupon_choose;
    }

    @Override
    public boolean isForViewType(CouponItemModel itemBean, int position) {
        return itemBean != null && itemBean.uiType == 0;
    }

    @Override
    public void onBind(final CouponItemModel itemBean, final int position, AyoViewHolder holder) {
        final View itemView = holder.getRootView();
        // Passes true, meaning grayed, exactly when the coupon can't be checked.
        MallUtils.updateCouponStyle(itemView, !itemBean.isCheckable());
        MallUtils.bindCoupon(itemBean, new CouponViewBinder(itemView), null);

        CheckBox checkBox = holder.getViewAs(R.id.checkbox);
        checkBox.setTag(itemBean.coupon_id);
        // The checked state is read from the model on every bind, so a recycled row never keeps
        // the previous coupon's state.
        checkBox.setChecked(itemBean.isChecked());
        // With the box unclickable, a tap on it reaches the row's listener instead of toggling the
        // box by itself.
        checkBox.setClickable(false);
        holder.getView(R.id.coupon_body).setTag("item_level_2_" + itemBean.coupon_id);

        TextView reason = holder.getViewAs(R.id.tv_reason);
        // For a checkable coupon the reason is hidden and also emptied, so a recycled row shows no
        // stale text if it is later made visible.
        if (itemBean.isCheckable()) {
            reason.setVisibility(View.GONE);
            reason.setText("");
        } else {
            reason.setVisibility(View.VISIBLE);
            reason.setText(itemBean.deny_str);
        }

        // A new listener on each bind captures this bind's position and item; the callback gets
        // those values until the row is bound again.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickCallback() != null) {
                    getOnItemClickCallback().onItemClick((ViewGroup) itemView.getParent(), itemView, position, itemBean);
                }
            }
        });
    }
}
