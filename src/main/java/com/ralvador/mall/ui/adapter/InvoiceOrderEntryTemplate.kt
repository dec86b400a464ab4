/*
 * Adapter template that draws a fixed menu row for invoice order items whose uiType is the menu
 * type. It binds a FormMenu with a resource title, an empty second text and a notify count of
 * zero. Taps on the row go to the template's item click callback.
 */
package com.ralvador.mall.ui.adapter

import android.view.View
import com.ralvador.mall.R
import com.ralvador.mall.model.receipt.InvoiceOrderItemModel
import com.ralvador.mall.ui.view.form.FormMenu
import com.alvoro.core.StringUtils
import com.alvoro.kit.adapter.AdapterTemplate
import com.alvoro.kit.adapter.AyoViewHolder
import com.alvoro.kit.adapter.OnItemClickCallback
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class InvoiceOrderEntryTemplate(onItemClickCallback: OnItemClickCallback<InvoiceOrderItemModel?>?) :
    AdapterTemplate<InvoiceOrderItemModel?>(onItemClickCallback) {
    override fun getLayoutId(): Int {
        return R.layout.item_invoice_unusable_order_entry
    }

    override fun isForViewType(itemBean: InvoiceOrderItemModel?, position: Int): Boolean {
        // Null items are never claimed by this template.
        return itemBean != null && itemBean.uiType == InvoiceOrderItemModel.UI_TYPE_MENU
    }

    override fun onBind(itemBean: InvoiceOrderItemModel?, position: Int, holder: AyoViewHolder) {
        val menu = holder.getViewAs<FormMenu>(R.id.form_menu)
        menu?.setTitleInfo(StringUtils.getString(R.string.receipt_unusable_order_entry), "")
        menu?.setNotify(0)
        menu?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                // The callback is read at tap time, so if it is null the call is skipped. It
                // receives a null first argument, the row's root view, the position captured when
                // this row was bound, and the item.
                val callback = getOnItemClickCallback()
                if (callback != null) {
                    callback.onItemClick(null, holder.rootView, position, itemBean)
                }
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }
}
