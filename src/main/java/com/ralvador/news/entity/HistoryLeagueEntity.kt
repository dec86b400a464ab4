/*
 * Page of past PK results passed through a Parcel: a next marker, an unread count and a list of
 * PkResultEntity. The write and read order must stay the same in both directions.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class HistoryLeagueEntity() : Parcelable {
    var next: String? = null
    var unread: Int = 0
    var list: MutableList<PkResultEntity>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.next)
        dest.writeInt(this.unread)
        dest.writeTypedList(this.list)
    }

    protected constructor(`in`: Parcel) : this() {
        this.next = `in`.readString()
        this.unread = `in`.readInt()
        // Rebuilds the typed list with PkResultEntity.CREATOR; if the list was written as null, it
        // comes back as null.
        this.list = `in`.createTypedArrayList<PkResultEntity>(PkResultEntity.CREATOR)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HistoryLeagueEntity> {
        override fun createFromParcel(parcel: Parcel): HistoryLeagueEntity = HistoryLeagueEntity(parcel)

        override fun newArray(size: Int): Array<HistoryLeagueEntity?> = arrayOfNulls(size)
    }
}
