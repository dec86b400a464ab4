/*
 * A template that claims every non-null coupon item, whatever its uiType, and binds it as a home
 * coupon cell. It fills the amount as money text, the condition and scope joined by ", ", and the
 * status text on the receive button, graying the cell when the coupon is out. The two listeners
 * are independent: the receive button reports to the optional coupon listener, the rest of the
 * cell to the base class's item callback.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.utils.CouponClickListener;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/**
 * A cell of the home coupon grid: the coupon's amount, its condition and scope, and its receive
 * button. A tap on the cell goes to the click callback, a tap on the button to the coupon listener.
 */
public class CouponItemTemplate extends AdapterTemplate<CouponItemModel> {

    /**
     * Read when a button is tapped, not when the row is bound, so a listener set after binding
     * still applies to rows already shown.
     */
    private CouponClickListener mCouponClickListener;

    public CouponItemTemplate(OnItemClickCallback<CouponItemModel> callback) {
        super(callback);
    }

    public void setOnCouponClickListener(CouponClickListener listener) {
        mCouponClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_home_coupon_cell;
    }

    @Override
    public boolean isForViewType(CouponItemModel itemBean, int position) {
        return itemBean != null;
    }

    @Override
    public void onBind(final CouponItemModel itemBean, final int position, AyoViewHolder holder) {
        final View itemView = holder.getRootView();
        TextView price = (TextView) itemView.findViewById(R.id.tv_price);
        TextView scope = (TextView) itemView.findViewById(R.id.tv_scope);
        TextView receive = (TextView) itemView.findViewById(R.id.tv_receive);
        // buildMoneySpannable turns the amount into styled money text.
        price.setText(MallUtils.buildMoneySpannable(itemBean.amount));
        scope.setText(itemBean.condition + ", " + itemBean.scope);
        receive.setText(itemBean.status_str);
        // isOut only changes the style; the receive button's listener is still attached below.
        MallUtils.updateCouponStyle(itemView, itemBean.isOut());
        // Because the button has its own click listener, it consumes its taps and they don't also
        // fire the cell's listener.
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCouponClickListener != null) {
                    mCouponClickListener.onCouponClick(position, itemView, itemBean);
                }
            }
        });
        // A new listener on each bind captures this bind's position and item for the callback.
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
