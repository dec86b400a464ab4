/*
 * Carries a single nullable id string read from an invoice submit response.
 */
package com.ralvador.mall.model.receipt

class InvoiceSubmitResponseModel {
    @JvmField var id: String? = null
}
