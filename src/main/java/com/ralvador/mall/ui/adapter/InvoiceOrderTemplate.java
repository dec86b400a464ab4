/*
 * A template for invoice order rows of UI_TYPE_ORDER. It fills order id, item count, paid price
 * and creation date, and sets a check box from isSelected. Which object handles a tap depends on
 * the constructor: one sets the binder, the other the listener, and at tap time the listener is
 * tried first. setClickable(false) turns the rows read-only, hiding the check box and removing the
 * tap. Both setters are read at bind time, so they must be called before rows are bound.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceOrderItemModel;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.ItemBinder;
import com.alvoro.kit.adapter.ItemListener;

/**
 * An order row of the invoice order lists (uiType order): order id, item count, paid price and
 * date, with a check box tagged "checkbox" + order_id that shows isSelected. A clickable row hands
 * its tap to the listener (or the binder).
 */
public class InvoiceOrderTemplate extends AdapterTemplate<InvoiceOrderItemModel> {

    /**
     * Each constructor sets only one of these, leaving the other null; passing null leaves row
     * taps doing nothing.
     */
    private ItemBinder<InvoiceOrderItemModel> mBinder;
    private ItemListener<InvoiceOrderItemModel> mListener;
    /**
     * Defaults: rows take taps and show their divider.
     */
    private boolean mClickable = true;
    private boolean mDividerVisible = true;

    public InvoiceOrderTemplate(ItemBinder<InvoiceOrderItemModel> binder) {
        mBinder = binder;
    }

    public InvoiceOrderTemplate(ItemListener<InvoiceOrderItemModel> listener) {
        mListener = listener;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setDividerVisible(boolean visible) {
        mDividerVisible = visible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_invoice_order;
    }

    @Override
    public boolean isForViewType(InvoiceOrderItemModel itemBean, int position) {
        return itemBean != null && itemBean.uiType == InvoiceOrderItemModel.UI_TYPE_ORDER;
    }

    @Override
    public void onBind(final InvoiceOrderItemModel itemBean, final int position, AyoViewHolder holder) {
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_title), itemBean.order_id);
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_count), itemBean.item_count);
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_price), itemBean.pay_price);
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_time), itemBean.created_at);
        CheckBox checkBox = holder.getViewAs(R.id.checkbox);
        // The tag joins the prefix and the order id with nothing between them; an order "A1" gives
        // "checkboxA1".
        checkBox.setTag("checkbox" + itemBean.order_id);
        checkBox.setChecked(itemBean.isSelected);
        // The box takes no taps itself; its state follows isSelected at each bind, so a change
        // must go through the model and a rebind.
        checkBox.setClickable(false);
        checkBox.setVisibility(mClickable ? View.VISIBLE : View.GONE);
        View divider = holder.getView(R.id.divider);
        // The divider is optional in the layout; a layout without one skips this step.
        if (divider != null) {
            divider.setVisibility(mDividerVisible ? View.VISIBLE : View.GONE);
        }

        final View itemView = holder.getRootView();
        // Clearing the listener alone leaves the view clickable, so clickability is switched off
        // too before returning.
        if (!mClickable) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) itemView.getParent();
                // With both handlers unset, the tap does nothing.
                if (mListener != null) {
                    mListener.onAction(parent, itemView, position, itemBean);
                } else if (mBinder != null) {
                    mBinder.bind(parent, itemView, position, itemBean);
                }
            }
        });
    }
}
