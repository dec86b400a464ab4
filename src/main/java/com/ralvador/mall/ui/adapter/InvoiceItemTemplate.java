/*
 * A template for non-null invoice items. It binds title, type, amount, creation date and status
 * title into the row and hands a tap to the optional binder. The binding step is a static,
 * package-visible method, so InvoiceItemDelegate reuses it with a different tap handler.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceItemModel;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.ItemBinder;

/** An invoice row: title, type, amount, date and status; a tap is handed to the binder. */
public class InvoiceItemTemplate extends AdapterTemplate<InvoiceItemModel> {

    private final ItemBinder<InvoiceItemModel> mBinder;

    public InvoiceItemTemplate(ItemBinder<InvoiceItemModel> binder) {
        mBinder = binder;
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
        // The fields are bound before the listener is set; bindInvoice touches only texts.
        bindInvoice(itemBean, holder);
        final View itemView = holder.getRootView();
        // A new listener on each bind captures this bind's position and item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBinder != null) {
                    mBinder.bind((ViewGroup) itemView.getParent(), itemView, position, itemBean);
                }
            }
        });
    }

    /**
     * Needs the holder's view to hold all five ids from item_mall_invoice, which both invoice
     * templates inflate.
     */
    static void bindInvoice(InvoiceItemModel itemBean, AyoViewHolder holder) {
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_title), itemBean.invoice_title);
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_type), itemBean.invoice_type);
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_price), itemBean.invoice_money);
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_time), itemBean.created_at);
        // A null status shows an empty text instead of calling getTitle on null.
        MallUtils.ViewHelper.setText((TextView) holder.getView(R.id.tv_status),
                itemBean.status == null ? "" : itemBean.status.getTitle());
    }
}
