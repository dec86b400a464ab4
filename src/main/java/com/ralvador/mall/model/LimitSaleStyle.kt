/*
 * Groups an optional left part and right part of a limit-sale style. Both are parcelled as nested
 * Parcelables and rebuilt through their own CREATORs on read.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class LimitSaleStyle : Parcelable {

    var left: LimitSaleLeft? = null
    var right: LimitSaleRight? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(left, 0)
        dest.writeParcelable(right, 0)
    }

    protected constructor(`in`: Parcel) {
        // Reads left before right to match the write order. Either one comes back null if it was
        // null when written.
        left = `in`.readParcelable(LimitSaleLeft::class.java.classLoader)
        right = `in`.readParcelable(LimitSaleRight::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<LimitSaleStyle> {
        override fun createFromParcel(parcel: Parcel): LimitSaleStyle {
            return LimitSaleStyle(parcel)
        }

        override fun newArray(size: Int): Array<LimitSaleStyle?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
