/*
 * Parcels one selectable reward amount option, with count and desc as strings and id as an Int;
 * CREATOR builds it through the parcel constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 选择打赏数量
 */
class SelectGiftCountModel : Parcelable {
    var count: String? = null
    var desc: String? = null
    var id: Int = 0


    constructor()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(count)
        dest.writeString(desc)
        dest.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the exact order that writeToParcel writes: count, desc, then id; reordering either
     * side would shift values into the wrong fields.
     */
    protected constructor(parcel: Parcel) {
        count = parcel.readString()
        desc = parcel.readString()
        id = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<SelectGiftCountModel> {

        override fun createFromParcel(parcel: Parcel): SelectGiftCountModel {
            return SelectGiftCountModel(parcel)
        }

        override fun newArray(size: Int): Array<SelectGiftCountModel?> {
            return arrayOfNulls(size)
        }
    }
}
