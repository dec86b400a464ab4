/*
 * Carries three nullable strings for the right part of a limit-sale style, with background_color
 * where the left part has background_url. It parcels them in one fixed order.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class LimitSaleRight : Parcelable {
    var background_color: String? = null
    var title: String? = null
    var color: String? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(background_color)
        dest.writeString(title)
        dest.writeString(color)
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them, or values land in the
     * wrong fields.
     */
    protected constructor(`in`: Parcel) {
        background_color = `in`.readString()
        title = `in`.readString()
        color = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<LimitSaleRight> {
        override fun createFromParcel(parcel: Parcel): LimitSaleRight {
            return LimitSaleRight(parcel)
        }

        override fun newArray(size: Int): Array<LimitSaleRight?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
