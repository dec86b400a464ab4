/*
 * Holds six nullable style strings for a limit-sale cart display and moves them through Android
 * Parcels. writeToParcel and the Parcel constructor copy the fields in one fixed order, and both
 * must keep that order.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class LimitSaleCartStyle : Parcelable {

    var title: String? = null
    var background_color: String? = null
    var color: String? = null
    var border_color: String? = null
    var label_color: String? = null
    var label_background_color: String? = null

    constructor()

    /**
     * Writes each field in declaration order. A null string is written as a null marker and reads
     * back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(background_color)
        dest.writeString(color)
        dest.writeString(border_color)
        dest.writeString(label_color)
        dest.writeString(label_background_color)
    }

    protected constructor(`in`: Parcel) {
        title = `in`.readString()
        background_color = `in`.readString()
        color = `in`.readString()
        border_color = `in`.readString()
        label_color = `in`.readString()
        label_background_color = `in`.readString()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels the object.
     */
    companion object CREATOR : Parcelable.Creator<LimitSaleCartStyle> {
        override fun createFromParcel(parcel: Parcel): LimitSaleCartStyle {
            return LimitSaleCartStyle(parcel)
        }

        override fun newArray(size: Int): Array<LimitSaleCartStyle?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
