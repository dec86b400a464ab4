/*
 * Stores a region record made of id, country, province, city and phrase, all nullable strings, and
 * serializes it through Android Parcels as five strings in that fixed order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @desc 搜索
 */
class SearchUsersRegionModel : Parcelable {
    var id: String? = null
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var phrase: String? = null

    constructor() {}

    /**
     * This constructor is private, so outside code can rebuild instances from a Parcel only
     * through CREATOR. It reads the five strings in the same order that writeToParcel writes them,
     * and a string written as null reads back as null.
     */
    private constructor(parcel: Parcel) {
        id = parcel.readString()
        country = parcel.readString()
        province = parcel.readString()
        city = parcel.readString()
        phrase = parcel.readString()

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(country)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(phrase)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchUsersRegionModel> {
        override fun createFromParcel(parcel: Parcel): SearchUsersRegionModel {
            return SearchUsersRegionModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchUsersRegionModel?> {
            return arrayOfNulls(size)
        }
    }
}
