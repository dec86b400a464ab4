/*
 * Holds a sort option with a title, nested child options in lists and a selection flag. It parcels
 * the whole tree recursively, since child options are written and rebuilt through this same
 * CREATOR.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class SortModel : Parcelable {
    var sort: String? = null
    var title: String? = null
    var lists: List<SortModel>? = null
    var isSelected: Boolean? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sort)
        dest.writeString(title)
        dest.writeTypedList(lists)
        // isSelected may be null, but only true writes 1. Null and false both write 0 and both
        // read back as false, so null does not survive a round trip.
        dest.writeByte((if (isSelected == true) 1 else 0).toByte())
    }

    constructor() {}
    protected constructor(`in`: Parcel) {
        sort = `in`.readString()
        title = `in`.readString()
        lists = `in`.createTypedArrayList(CREATOR)
        isSelected = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<SortModel> {
        override fun createFromParcel(parcel: Parcel): SortModel {
            return SortModel(parcel)
        }

        override fun newArray(size: Int): Array<SortModel?> {
            return arrayOfNulls(size)
        }
    }
}
