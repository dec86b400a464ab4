/*
 * Holds one page of orders with a next marker, tips text and display flags, and is Parcelable.
 * Only next, tips and list are written, in the order the parcel constructor reads them, so
 * is_show_paid and application_notice come back at their defaults after unparceling. The order
 * list is parceled element by element through OrderModel.CREATOR.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class BaseOrderModel() : Parcelable {
    @JvmField var next: String? = null
    var tips: String? = null
    @JvmField var is_show_paid: Boolean = false
    @JvmField var application_notice: String? = null
    @JvmField var list: ArrayList<OrderModel>? = null


    protected constructor(parcel: Parcel) : this() {
        next = parcel.readString()
        tips = parcel.readString()
        list = parcel.createTypedArrayList(OrderModel.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(next)
        dest.writeString(tips)
        dest.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseOrderModel> = object : Parcelable.Creator<BaseOrderModel> {
            override fun createFromParcel(source: Parcel): BaseOrderModel? {
                return BaseOrderModel(source)
            }

            override fun newArray(size: Int): Array<BaseOrderModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A nested holder for a single order_no, separate from the OrderModel entries in list.
     */
    class ListEntity {
        var order_no: String? = null
    }
}
