/*
 * Holds the seven text fields of a general invoice form and lets them pass between Android
 * components as a Parcelable. A Parcel stores values by position, so writeToParcel and the Parcel
 * constructor must keep the same field order. CREATOR is the hook Android calls to rebuild an
 * instance through that constructor.
 */
package com.ralvador.mall.model.receipt

import android.os.Parcel
import android.os.Parcelable

class InvoiceCommonVoModel() : Parcelable {
    @JvmField var name: String? = null
    @JvmField var taxNumber: String? = null
    @JvmField var content: String? = null
    @JvmField var price: String? = null
    @JvmField var remark: String? = null
    @JvmField var email: String? = null
    @JvmField var phone: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.taxNumber)
        dest.writeString(this.content)
        dest.writeString(this.price)
        dest.writeString(this.remark)
        dest.writeString(this.email)
        dest.writeString(this.phone)
    }

    override fun describeContents() = 0

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A new field must be added
     * at the same position in both methods.
     */
    protected constructor(`in`: Parcel) : this() {
        this.name = `in`.readString()
        this.taxNumber = `in`.readString()
        this.content = `in`.readString()
        this.price = `in`.readString()
        this.remark = `in`.readString()
        this.email = `in`.readString()
        this.phone = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceCommonVoModel> = object : Parcelable.Creator<InvoiceCommonVoModel> {
            override fun createFromParcel(source: Parcel): InvoiceCommonVoModel? {
                return InvoiceCommonVoModel(source)
            }

            override fun newArray(size: Int): Array<InvoiceCommonVoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
