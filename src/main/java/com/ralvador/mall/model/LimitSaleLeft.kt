/*
 * Carries three nullable strings for the left part of a limit-sale style and parcels them. The
 * write method and the Parcel constructor must list the fields in the same order.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class LimitSaleLeft : Parcelable {

    var background_url: String? = null
    var title: String? = null
    var color: String? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(background_url)
        dest.writeString(title)
        dest.writeString(color)
    }

    /**
     * Reads background_url, title and color in exactly the order that writeToParcel wrote them.
     */
    protected constructor(`in`: Parcel) {
        background_url = `in`.readString()
        title = `in`.readString()
        color = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<LimitSaleLeft> {
        override fun createFromParcel(parcel: Parcel): LimitSaleLeft {
            return LimitSaleLeft(parcel)
        }

        override fun newArray(size: Int): Array<LimitSaleLeft?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
