/*
 * Holds a tax-type invoice form: company and bank details, three licence image URLs and three
 * local backup file paths. It travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle all fourteen strings in one fixed order, which must stay
 * matched. getForm turns the form into a submission map, always setting invoice_type to "3" and
 * giving each form field its server key. The backup local paths are parcelled but never put into
 * that map.
 */
package com.ralvador.mall.model.receipt

import android.os.Parcel
import android.os.Parcelable

class InvoiceTaxVoModel() : Parcelable {

    @JvmField var name: String? = null
    @JvmField var taxNumber: String? = null
    @JvmField var content: String? = null
    @JvmField var companyPhone: String? = null
    @JvmField var companyAddr: String? = null
    @JvmField var bankName: String? = null
    @JvmField var bankAccount: String? = null
    /**
     * Inside getForm, invoice_money comes from the method's own price parameter, which shadows
     * this field.
     */
    @JvmField var price: String? = null

    @JvmField var licenceUrl1: String? = null
    @JvmField var licenceUrl2: String? = null
    @JvmField var licenceUrl3: String? = null

    //本地文件路径，备份用
    @JvmField var backupLicenceLocalPath1: String? = null
    @JvmField var backupLicenceLocalPath2: String? = null
    @JvmField var backupLicenceLocalPath3: String? = null


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.taxNumber)
        dest.writeString(this.content)
        dest.writeString(this.companyPhone)
        dest.writeString(this.companyAddr)
        dest.writeString(this.bankName)
        dest.writeString(this.bankAccount)
        dest.writeString(this.price)
        dest.writeString(this.licenceUrl1)
        dest.writeString(this.licenceUrl2)
        dest.writeString(this.licenceUrl3)
        dest.writeString(this.backupLicenceLocalPath1)
        dest.writeString(this.backupLicenceLocalPath2)
        dest.writeString(this.backupLicenceLocalPath3)
    }

    override fun describeContents() = 0

    /**
     * Must read in the same order as writeToParcel, with the three backup paths last. Any mismatch
     * shifts every later field.
     */
    protected constructor(`in`: Parcel) : this() {
        this.name = `in`.readString()
        this.taxNumber = `in`.readString()
        this.content = `in`.readString()
        this.companyPhone = `in`.readString()
        this.companyAddr = `in`.readString()
        this.bankName = `in`.readString()
        this.bankAccount = `in`.readString()
        this.price = `in`.readString()
        this.licenceUrl1 = `in`.readString()
        this.licenceUrl2 = `in`.readString()
        this.licenceUrl3 = `in`.readString()
        this.backupLicenceLocalPath1 = `in`.readString()
        this.backupLicenceLocalPath2 = `in`.readString()
        this.backupLicenceLocalPath3 = `in`.readString()
    }

    /**
     * Every key is present in the result even when its value is null. ids, price and addr come
     * from the caller, and the other values come from this object's fields. For example,
     * getForm("12", "99.00", "7") gives invoice_type "3", order_ids "12", invoice_money "99.00"
     * and recipient_address_id "7", and the remaining keys are filled from the fields.
     */
    fun getForm(ids: String?, price: String?, addr: String?): Map<String, String?> {
        val map = HashMap<String, String?>()
        map.put("invoice_type", "3")
        map.put("order_ids", ids)
        map.put("invoice_money", price)
        map.put("invoice_content", content)
        map.put("recipient_address_id", addr)

        map.put("invoice_title", name)
        map.put("invoice_discern_num", taxNumber)
        map.put("invoice_vat_address", companyAddr)
        map.put("invoice_vat_phone", companyPhone)
        map.put("invoice_vat_bank", bankName)
        map.put("invoice_vat_bank_account", bankAccount)

        // The three licence URLs map in order to the license, permit and certificate keys. These
        // match InvoiceDetailModel's invoice_vat_license, invoice_vat_permit and
        // invoice_vat_certificate fields.
        map.put("invoice_vat_license", licenceUrl1)
        map.put("invoice_vat_permit", licenceUrl2)
        map.put("invoice_vat_certificate", licenceUrl3)
        return map
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceTaxVoModel> = object : Parcelable.Creator<InvoiceTaxVoModel> {
            override fun createFromParcel(source: Parcel): InvoiceTaxVoModel? {
                return InvoiceTaxVoModel(source)
            }

            override fun newArray(size: Int): Array<InvoiceTaxVoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
