package com.ralvador.mall.model.receipt

/**
 * All fields are nullable, so callers must handle a missing list.
 */
class InvoiceEntryModel {
    var invoice_explain_url: String? = null
    var list: List<InvoiceItemModel>? = null
    var next: String? = null
}
