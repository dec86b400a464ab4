/*
 * Holds a mutable list of invoice order items, one more item in data, and next and info strings.
 */
package com.ralvador.mall.model.receipt

class InvoiceOrderListModel {

    @JvmField var list: ArrayList<InvoiceOrderItemModel>? = null
    @JvmField var data: InvoiceOrderItemModel? = null
    @JvmField var next: String? = null
    @JvmField var info: String? = null
}
