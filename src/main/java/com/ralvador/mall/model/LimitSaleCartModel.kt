/*
 * Holds a limited-time sale's alias, prices, countdown, type and display style, and parcels them
 * for passing between Android components. The type value drives both flags: isOn marks a running
 * sale and isValid marks a preview or a running sale. The Parcel constructor reads the fields in
 * the order writeToParcel writes them, and the style travels as a nested Parcelable.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class LimitSaleCartModel() : Parcelable {
    var alias: String? = null
    var list_price: String? = null
    var sale_price: String? = null
    var relative_time = 0    //倒计时时间
    var type = 0 //0表示没有倒计时促销活动， 1表示预告，需要显示倒计时， 2表示有限时促销，需要显示倒计时
    val isOn: Boolean
        get() = type == 2

    /**
     * Type 1 or 2 gives true; 0 or any other value gives false. For example, type 1 is valid but
     * not on.
     */
    val isValid: Boolean
        get() = type == 2 || type == 1
    var style: LimitSaleCartStyle? = null

    override fun describeContents(): Int {
        return 0;
    }

    protected constructor(parcel: Parcel) : this() {
        alias = parcel.readString()
        list_price = parcel.readString()
        sale_price = parcel.readString()
        relative_time = parcel.readInt()
        type = parcel.readInt()
        style = parcel.readParcelable(LimitSaleCartStyle::class.java.getClassLoader())
    }

    /**
     * The order here must match the Parcel constructor. A null style is written as null and reads
     * back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(alias)
        dest.writeString(list_price)
        dest.writeString(sale_price)
        dest.writeInt(relative_time)
        dest.writeInt(type)
        dest.writeParcelable(style, 0)
    }

    companion object CREATOR : Parcelable.Creator<LimitSaleCartModel> {
        override fun createFromParcel(parcel: Parcel): LimitSaleCartModel {
            return LimitSaleCartModel(parcel);
        }

        override fun newArray(size: Int): Array<LimitSaleCartModel?> {
            return arrayOfNulls(size)
        }
    }
}
