/*
 * One city with a numeric id, parcelable so that city lists can travel inside RegionGsonModel; id
 * and city are written and read back in the same order, and toString gives the city name, so a
 * list of these shows the names directly.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable

/**
 *  desc : 城市列表
 */

class RegionCityGsonModel() : Parcelable {
    @JvmField
    var id = 0
    @JvmField
    var city: String? = null

    constructor(id: Int, city: String?) : this() {
        this.id = id
        this.city = city
    }

    private constructor(input: Parcel) : this() {
        id = input.readInt()
        city = input.readString()
    }

    /**
     * city must be set before this is called, since !! throws on a null city.
     */
    override fun toString(): String {
        return city!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionCityGsonModel> = object : Parcelable.Creator<RegionCityGsonModel> {
            override fun createFromParcel(source: Parcel): RegionCityGsonModel {
                return RegionCityGsonModel(source)
            }

            override fun newArray(size: Int): Array<RegionCityGsonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
