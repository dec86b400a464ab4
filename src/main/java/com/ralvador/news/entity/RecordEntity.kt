/*
 * Holds one page of PK records (a label, prev and next values, a page number and a feed of
 * PkResultEntity items) and parcels them in declaration order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 发现-pk：pk记录实体类
 */
class RecordEntity() : Parcelable {
    var label: String? = null
    var prev: String? = null
    var next: String? = null
    var page: Int = 0
    var feedlist: List<PkResultEntity>? = null

    protected constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        prev = parcel.readString()
        next = parcel.readString()
        page = parcel.readInt()
        // Each item is rebuilt through PkResultEntity.CREATOR, so the per-item isOpen, isDivider
        // and titleType come back at their defaults; a null feed stays null.
        feedlist = parcel.createTypedArrayList(PkResultEntity.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(prev)
        parcel.writeString(next)
        parcel.writeInt(page)
        parcel.writeTypedList(feedlist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecordEntity> {
        override fun createFromParcel(parcel: Parcel): RecordEntity = RecordEntity(parcel)

        override fun newArray(size: Int): Array<RecordEntity?> = arrayOfNulls(size)
    }
}
