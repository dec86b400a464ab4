/*
 * Carries a list of invoice items, exposed to Java without wildcard types, plus two strings.
 */
package com.ralvador.mall.model.receipt

class InvoiceEntryModel {
    @JvmField var invoice_explain_url: String? = null
    @JvmField var list: List<@JvmSuppressWildcards InvoiceItemModel>? = null
    @JvmField var next: String? = null
}
