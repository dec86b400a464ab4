/*
 * Holds a name and a list of AreaDistrictModel children, forming the middle level of a
 * name-and-children area tree. It parcels them as the name followed by a typed list.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class AreaCityModel : Parcelable{
    private var name: String? = null
    private var children: List<AreaDistrictModel>? = null

    constructor()

    fun getChildren(): List<AreaDistrictModel>? = children

    fun getName(): String? = name

    fun setChildren(children: List<AreaDistrictModel>?) {
        this.children = children
    }

    fun setName(name: String?) {
        this.name = name
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // writeTypedList writes each child through its own writeToParcel, and the constructor
        // rebuilds the children with AreaDistrictModel.CREATOR; a null list comes back as null.
        dest.writeTypedList(children)
    }

    protected constructor(`in`: Parcel) {
        name = `in`.readString()
        children = `in`.createTypedArrayList(AreaDistrictModel.CREATOR)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AreaCityModel> = object : Parcelable.Creator<AreaCityModel> {
            override fun createFromParcel(source: Parcel): AreaCityModel {
                return AreaCityModel(source)
            }

            override fun newArray(size: Int): Array<AreaCityModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
