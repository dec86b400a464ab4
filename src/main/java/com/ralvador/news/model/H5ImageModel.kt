/*
 * Carries an image id and src string and parcels them as two strings, id first, which the
 * protected Parcel constructor reads back in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class H5ImageModel() : Parcelable {
    var id: String? = null
    var src: String? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(src)
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        src = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<H5ImageModel> {
        override fun createFromParcel(parcel: Parcel): H5ImageModel {
            return H5ImageModel(parcel)
        }

        override fun newArray(size: Int): Array<H5ImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
