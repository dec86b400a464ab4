/*
 * Top level of an area tree: a name with a list of AreaCityModel children, each of which holds
 * AreaDistrictModel children. Parceling one AreaModel therefore writes the whole tree, each child
 * fully through its own writeToParcel before the next.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class AreaModel : Parcelable {
    private var name: String? = null
    private var children: List<AreaCityModel>? = null

    constructor()

    fun getChildren(): List<AreaCityModel>? = children


    fun getName(): String? = name


    fun setChildren(children: List<AreaCityModel>?) {
        this.children = children
    }

    fun setName(name: String?) {
        this.name = name
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeTypedList(this.children)
    }

    protected constructor(`in`: Parcel) {
        this.name = `in`.readString()
        // createTypedArrayList reads back the count and each city via AreaCityModel.CREATOR, which
        // in turn rebuilds that city's districts.
        this.children = `in`.createTypedArrayList(AreaCityModel.CREATOR)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AreaModel> = object : Parcelable.Creator<AreaModel> {
            override fun createFromParcel(source: Parcel): AreaModel {
                return AreaModel(source)
            }

            override fun newArray(size: Int): Array<AreaModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
