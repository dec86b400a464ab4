/*
 * Carries an order's recipient, address, logistics and area data as a Parcelable so it can pass
 * between Android components. writeToParcel writes nine values in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two lists
 * must change together.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class OrderAdressModel() : Parcelable {
    @JvmField var id: String? = null
    var recipient_name: String? = null
    var recipient_phone: String? = null
    var address: String? = null
    var recipient_id_no: String? = null
    var logistics_company: String? = null
    var logistics_no: String? = null
    var content: String? = null
    var area: AddressAreaModel? = null
    var vcode:String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.recipient_name)
        dest.writeString(this.recipient_phone)
        dest.writeString(this.address)
        dest.writeString(this.recipient_id_no)
        dest.writeString(this.logistics_company)
        dest.writeString(this.logistics_no)
        dest.writeString(this.content)
        // Area is nested as its own Parcelable; a null area is allowed and reads back as null.
        dest.writeParcelable(this.area, flags)
        dest.writeString(this.vcode)
    }

    /**
     * Must mirror writeToParcel value by value; area sits between content and vcode, so moving it
     * misaligns vcode.
     */
    protected constructor(`in`: Parcel) : this() {
        this.recipient_name = `in`.readString()
        this.recipient_phone = `in`.readString()
        this.address = `in`.readString()
        this.recipient_id_no = `in`.readString()
        this.logistics_company = `in`.readString()
        this.logistics_no = `in`.readString()
        this.content = `in`.readString()
        this.area = `in`.readParcelable<AddressAreaModel>(OrderAreaModel::class.java.classLoader)
        this.vcode = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderAdressModel> = object : Parcelable.Creator<OrderAdressModel> {
            override fun createFromParcel(source: Parcel): OrderAdressModel {
                return OrderAdressModel(source)
            }

            override fun newArray(size: Int): Array<OrderAdressModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
