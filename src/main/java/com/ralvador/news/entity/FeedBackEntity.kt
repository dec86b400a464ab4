/*
 * Parcels a page of feedback items together with its label, prev, next and page values. The item
 * list is written with writeList and read back into a fresh ArrayList.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class FeedBackEntity() : Parcelable {
    var label: String? = null
    var prev: String? = null
    var next: String? = null
    var page: Int = 0
    var feedlist: List<FeedBackListEntity>? = null

    protected constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        prev = parcel.readString()
        next = parcel.readString()
        page = parcel.readInt()
        // The new list is assigned to feedlist before readList fills it, so the field and the
        // filled list are the same object. Each item is rebuilt using the FeedBackListEntity class
        // loader.
        val list = ArrayList<FeedBackListEntity>()
        feedlist = list
        parcel.readList(list, FeedBackListEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(prev)
        parcel.writeString(next)
        parcel.writeInt(page)
        parcel.writeList(feedlist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedBackEntity> {
        override fun createFromParcel(parcel: Parcel): FeedBackEntity {
            return FeedBackEntity(parcel)
        }

        override fun newArray(size: Int): Array<FeedBackEntity?> {
            return arrayOfNulls(size)
        }
    }
}
