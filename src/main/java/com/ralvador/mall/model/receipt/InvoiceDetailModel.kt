/*
 * Holds one invoice record as delivered to the app, with nested status and mailing-address
 * objects, and answers simple questions about it by comparing strings. The is-methods use
 * TextUtils.equals, which treats two nulls as equal and a null against a literal as unequal. So
 * any unset field makes every check false rather than throwing.
 */
package com.ralvador.mall.model.receipt

import android.text.TextUtils

class InvoiceDetailModel {
    @JvmField var id: String? = null
    var user_id: String? = null
    var invoice_type: String? = null
    var recipient_address_id: String? = null
    @JvmField var invoice_money: String? = null
    @JvmField var recipient_email: String? = null
    /**
     * Read by isRejected; a null status means not rejected.
     */
    @JvmField var status: InvoiceStatus? = null
    @JvmField var created_at: String? = null
    var updated_at: String? = null
    var operated_at: String? = null
    @JvmField var info: String? = null
    @JvmField var recipient_electronic: List<String>? = null
    @JvmField var order_count: String? = null
    var invoice_type_id: String? = null
    var invoice_title_type: String? = null
    @JvmField var invoice_title: String? = null
    @JvmField var invoice_discern_num: String? = null
    @JvmField var invoice_content: String? = null
    var invoice_remark: String? = null
    var invoice_vat_address: String? = null
    var invoice_vat_phone: String? = null
    @JvmField var invoice_vat_bank: String? = null
    @JvmField var invoice_vat_bank_account: String? = null
    var invoice_vat_license: String? = null
    var invoice_vat_permit: String? = null
    var invoice_vat_certificate: String? = null
    @JvmField var address: InvoiceAddress? = null
    @JvmField var info_url: String? = null
    @JvmField var recipient_phone: String? = null
    @JvmField var info_title: String? = null
    var recipient_no: String? = null

    /**
     * True when invoice_title_type matches either of two literals. isPersonal checks a third, so a
     * value matching none of them makes both methods false.
     */
    fun isCompany(): Boolean {
        return TextUtils.equals("公司", invoice_title_type) || TextUtils.equals("单位", invoice_title_type)
    }

    fun isPersonal(): Boolean {
        return TextUtils.equals("个人", invoice_title_type)
    }

    /**
     * The three type checks compare invoice_type_id with "1", "2" and "3". At most one can be
     * true, and all are false for null or any other id.
     */
    fun isOnlineType(): Boolean {
        return TextUtils.equals(invoice_type_id, "1")
    }

    fun isPaperType(): Boolean {
        return TextUtils.equals(invoice_type_id, "2")
    }

    fun isTaxType(): Boolean {
        return TextUtils.equals(invoice_type_id, "3")
    }

    /**
     * The null check runs before the !!, so a missing status gives false instead of an exception.
     * Only a status id of "4" counts as rejected.
     */
    fun isRejected(): Boolean {
        return status != null && TextUtils.equals("4", status!!.id)
    }

    class InvoiceStatus {
        var id: String? = null
        @JvmField var bg_color: String? = null
        @JvmField var info_color: String? = null
        @JvmField var color: String? = null
        var title: String? = null
    }

    class InvoiceAddress {
        var id: String? = null
        var user_id: String? = null
        var area_id: String? = null
        @JvmField var address: String? = null
        @JvmField var recipient_name: String? = null
        var recipient_id_no: String? = null
        @JvmField var recipient_phone: String? = null
        var created_at: String? = null
        var updated_at: String? = null
    }
}
