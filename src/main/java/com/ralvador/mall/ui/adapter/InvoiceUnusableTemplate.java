/*
 * A template that claims order items of UI_TYPE_MENU and shows a fixed entry text from a string
 * resource, ignoring the item's own fields. A tap passes the row and item to the optional
 * listener.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceOrderItemModel;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.ItemListener;

/** The closing row of the invoiceable orders (uiType menu): the entry to the orders that can't be invoiced. */
public class InvoiceUnusableTemplate extends AdapterTemplate<InvoiceOrderItemModel> {

    /**
     * May be null; the row is then shown but a tap does nothing.
     */
    private final ItemListener<InvoiceOrderItemModel> mListener;

    public InvoiceUnusableTemplate(ItemListener<InvoiceOrderItemModel> listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_invoice_unusable;
    }

    @Override
    public boolean isForViewType(InvoiceOrderItemModel itemBean, int position) {
        return itemBean != null && itemBean.uiType == InvoiceOrderItemModel.UI_TYPE_MENU;
    }

    @Override
    public void onBind(final InvoiceOrderItemModel itemBean, final int position, AyoViewHolder holder) {
        TextView title = holder.getViewAs(R.id.tv_title);
        // The text comes from the resource, so every menu row reads the same whatever its item
        // holds.
        title.setText(R.string.receipt_unusable_order_entry);
        final View itemView = holder.getRootView();
        // The listener gets this bind's position and item, captured when the row was bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAction((ViewGroup) itemView.getParent(), itemView, position, itemBean);
                }
            }
        });
    }
}
