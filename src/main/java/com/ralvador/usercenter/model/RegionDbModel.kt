/*
 * A city and district pair with a position and a type, parcelable so it can be passed between
 * Android components.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable

/**
 *  desc : 城市地区
 */

class RegionDbModel() : Parcelable {
    var position = 0
    var type = 0
    var city: String? = null // 城市
    var region: String? = null // 区县
    /**
     * Reads two ints and then two strings, mirroring writeToParcel exactly; position must come
     * before type and city before region, or values land in the wrong fields.
     */
    private constructor(input: Parcel) : this() {
        position = input.readInt()
        type = input.readInt()
        city = input.readString()
        region = input.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeInt(type)
        dest.writeString(city)
        dest.writeString(region)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionDbModel> = object : Parcelable.Creator<RegionDbModel> {
            override fun createFromParcel(source: Parcel): RegionDbModel? {
                return RegionDbModel(source)
            }

            override fun newArray(size: Int): Array<RegionDbModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
