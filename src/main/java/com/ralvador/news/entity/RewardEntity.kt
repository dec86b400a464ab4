/*
 * Carries reward settings (author, price units, default price and tips) through Android parcels;
 * writeToParcel and the parcel constructor must keep the same field order, and CREATOR builds new
 * instances through that constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 打赏
 */
class RewardEntity : Parcelable {
    var author: UserEntity? = null
    var units: MutableList<String>? = null
    var default_price: Int = 0
    var tips: String? = null

    constructor()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(author, flags)
        dest.writeList(units)
        dest.writeInt(default_price)
        dest.writeString(tips)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) {
        author = parcel.readParcelable(UserEntity::class.java.classLoader)
        // readList adds items to a list that already exists, so units starts empty here and is
        // never null after unparceling.
        units = mutableListOf()
        parcel.readList(units, Int::class.java.classLoader)
        default_price = parcel.readInt()
        tips = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<RewardEntity> {

        override fun createFromParcel(parcel: Parcel): RewardEntity {
            return RewardEntity(parcel)
        }

        override fun newArray(size: Int): Array<RewardEntity?> {
            return arrayOfNulls(size)
        }
    }
}
