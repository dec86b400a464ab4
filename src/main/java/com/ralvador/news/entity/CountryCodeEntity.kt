/*
 * Holds a country_code and code string pair and moves it through an Android Parcel, writing and
 * reading the two strings in the same fixed order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class CountryCodeEntity : Parcelable {
    var country_code: String? = null
    var code: String? = null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(country_code)
        dest.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reversing these reads would swap country_code and code, since a Parcel records values by
     * position, not by name.
     */
    protected constructor(`in`: Parcel) {
        country_code = `in`.readString()
        code = `in`.readString()
    }

    constructor() {}
    companion object CREATOR : Creator<CountryCodeEntity> {
        override fun createFromParcel(parcel: Parcel): CountryCodeEntity {
            return CountryCodeEntity(parcel)
        }

        override fun newArray(size: Int): Array<CountryCodeEntity?> {
            return arrayOfNulls(size)
        }
    }
}
