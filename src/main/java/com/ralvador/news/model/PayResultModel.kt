/*
 * Carries a price, an order creation value, an order number and a confirm-order flag through a
 * Parcel. All four are written and read back in the same fixed order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PayResultModel : Parcelable {
    @JvmField var price: String? = null
    @JvmField var order_create: String? = null
    @JvmField var order_no: String? = null
    @JvmField var isFromConfirmOrder: Boolean = false

    constructor() {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.price)
        dest.writeString(this.order_create)
        dest.writeString(this.order_no)
        // The flag is stored as a single byte: 1 for true and 0 for false.
        dest.writeByte(if (this.isFromConfirmOrder) 1.toByte() else 0.toByte())
    }

    protected constructor(`in`: Parcel) {
        this.price = `in`.readString()
        this.order_create = `in`.readString()
        this.order_no = `in`.readString()
        // Any nonzero byte reads back as true, so the 1 written by writeToParcel restores
        // isFromConfirmOrder as true and 0 restores false.
        this.isFromConfirmOrder = `in`.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayResultModel> {
        override fun createFromParcel(parcel: Parcel): PayResultModel {
            return PayResultModel(parcel)
        }

        override fun newArray(size: Int): Array<PayResultModel?> {
            return arrayOfNulls(size)
        }
    }
}
