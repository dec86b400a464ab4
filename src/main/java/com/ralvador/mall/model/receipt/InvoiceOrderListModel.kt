package com.ralvador.mall.model.receipt

/**
 * Carries both a list and a single data item, and either may be null.
 */
class InvoiceOrderListModel {

    var list: ArrayList<InvoiceOrderItemModel>? = null
    var data: InvoiceOrderItemModel? = null
    var next: String? = null
    var info: String? = null
}
