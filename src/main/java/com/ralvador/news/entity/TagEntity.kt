/*
 * Parcelable pair of href and tag strings. writeToParcel writes href and then tag, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class TagEntity() : Parcelable {
    var href : String? = null
    var tag : String? = null

    /**
     * Must read in the same order as writeToParcel, href first.
     */
    constructor(parcel: Parcel) : this() {
        href = parcel.readString()
        tag = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagEntity> {
        override fun createFromParcel(parcel: Parcel): TagEntity {
            return TagEntity(parcel)
        }

        override fun newArray(size: Int): Array<TagEntity?> {
            return arrayOfNulls(size)
        }
    }
}
