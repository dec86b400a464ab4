/*
 * Holds one key/value option and whether it is selected. It parcels the two strings and then the
 * flag as a single byte, and the protected constructor reads them back in the same order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class SortListModel : Parcelable {
    var key: String? = null
    var value: String? = null
    var selected = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
        // selected is stored as 1 or 0, and on reading any nonzero byte becomes true.
        dest.writeByte((if (selected) 1 else 0).toByte())
    }

    constructor() {}
    protected constructor(`in`: Parcel) {
        key = `in`.readString()
        value = `in`.readString()
        selected = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<SortListModel> {
        override fun createFromParcel(parcel: Parcel): SortListModel {
            return SortListModel(parcel)
        }

        override fun newArray(size: Int): Array<SortListModel?> {
            return arrayOfNulls(size)
        }
    }
}
