/*
 * Binds invoice rows with the same layout and field filling as InvoiceItemTemplate, by calling its
 * static bindInvoice. Unlike that template, it reports a row tap through the base class's
 * OnItemClickCallback instead of an ItemBinder.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceItemModel;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/** An invoice row of the invoice entry screen's history; a tap goes to the callback. */
public class InvoiceItemDelegate extends AdapterTemplate<InvoiceItemModel> {

    public InvoiceItemDelegate(OnItemClickCallback<InvoiceItemModel> callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_invoice;
    }

    @Override
    public boolean isForViewType(InvoiceItemModel itemBean, int position) {
        return itemBean != null;
    }

    @Override
    public void onBind(final InvoiceItemModel itemBean, final int position, AyoViewHolder holder) {
        // Sharing bindInvoice keeps both invoice templates showing the same fields the same way.
        InvoiceItemTemplate.bindInvoice(itemBean, holder);
        final View itemView = holder.getRootView();
        // The callback is looked up at tap time, with the position and item captured at this bind.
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
