/*
 * Holds one page of a PK ranking, a next-page cursor plus a list of UserEntity rows, and parcels
 * both. The string goes first and the list second, in both writeToParcel and the Parcel
 * constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class PkRankingListEntity() : Parcelable {

    var next: String? = null

    var feedlist: List<UserEntity>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(next)
        dest.writeTypedList(feedlist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PkRankingListEntity> {
        override fun createFromParcel(parcel: Parcel): PkRankingListEntity {
            return PkRankingListEntity(parcel)
        }

        override fun newArray(size: Int): Array<PkRankingListEntity?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        next = parcel.readString()
        // Each row is rebuilt with UserEntity.CREATOR.
        feedlist = parcel.createTypedArrayList(UserEntity.CREATOR)
    }

}
