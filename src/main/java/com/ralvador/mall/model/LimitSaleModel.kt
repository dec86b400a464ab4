/*
 * Holds one limit-sale entry: prices, a type code, a time value, an activity id and an optional
 * nested LimitSaleStyle, all parcelable. The style is parcelled as its own object, and two derived
 * flags look only at type.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class LimitSaleModel : Parcelable {

    var alias: String? = null
    var list_price: String? = null
    var sale_price: String? = null
    var relative_time: Int = 0
    var type: Int = 0
    @JvmField var activity_id: String? = null
    var style: LimitSaleStyle? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(alias)
        dest.writeString(list_price)
        dest.writeString(sale_price)
        dest.writeInt(relative_time)
        dest.writeInt(type)
        dest.writeString(activity_id)
        // Writes the style's class name and then its fields, or a null marker when style is null.
        dest.writeParcelable(style, 0)
    }

    protected constructor(`in`: Parcel) {
        alias = `in`.readString()
        list_price = `in`.readString()
        sale_price = `in`.readString()
        relative_time = `in`.readInt()
        type = `in`.readInt()
        activity_id = `in`.readString()
        // The LimitSaleStyle class loader lets the parcel resolve the nested class. A null marker
        // written earlier gives null here.
        style = `in`.readParcelable(LimitSaleStyle::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LimitSaleModel> {
        override fun createFromParcel(parcel: Parcel): LimitSaleModel {
            return LimitSaleModel(parcel)
        }

        override fun newArray(size: Int): Array<LimitSaleModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True only for type 2. isValid also accepts type 1, so type 1 is valid but not on, and 0 or
     * any other value is neither.
     */
    val isOn: Boolean
        get() = type == 2

    val isValid: Boolean
        get() = type == 2 || type == 1
}
