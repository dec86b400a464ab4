/*
 * A province with its cities, parcelable; the city list is written as a typed list and rebuilt
 * with RegionCityGsonModel.CREATOR, so each city passes through that class's own parcel format.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 *  desc : gson　json 解析省份地区使用
 */

class RegionGsonModel() : Parcelable {
    @JvmField
    var province: String? = null // 省级名称
    @JvmField
    var list: ArrayList<RegionCityGsonModel>? = null

    private constructor(input: Parcel) : this() {
        province = input.readString()
        // apply assigns the new list to list before readTypedList fills it, so list is non-null
        // after unparceling.
        input.readTypedList(ArrayList<RegionCityGsonModel>().apply { list = this }, RegionCityGsonModel.CREATOR)
    }

    fun addData(model: RegionCityGsonModel) {
        // Creates the list lazily, so the first addData on a fresh instance works.
        if (null == list) {
            list = ArrayList()
        }
        list?.add(model)
    }

    override fun toString(): String {
        return province!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(province)
        dest.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionGsonModel> = object : Parcelable.Creator<RegionGsonModel> {
            override fun createFromParcel(source: Parcel): RegionGsonModel {
                return RegionGsonModel(source)
            }

            override fun newArray(size: Int): Array<RegionGsonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
