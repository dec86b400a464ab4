/*
 * Holds a name and an id and parcels them as two strings, name first; AreaCityModel rebuilds its
 * children through this class's CREATOR.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class AreaDistrictModel : Parcelable {
    private var name: String? = null
    private var id: String? = null

    constructor()

    fun getId(): String? = id

    fun getName(): String? = name

    fun setId(id: String?) {
        this.id = id
    }

    fun setName(name: String?) {
        this.name = name
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
    }

    /**
     * Reads must follow writeToParcel's order. Because both values are strings, swapping them
     * would not fail but would silently exchange name and id.
     */
    protected constructor(`in`: Parcel) {
        name = `in`.readString()
        id = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AreaDistrictModel> = object : Parcelable.Creator<AreaDistrictModel> {
            override fun createFromParcel(source: Parcel): AreaDistrictModel {
                return AreaDistrictModel(source)
            }

            override fun newArray(size: Int): Array<AreaDistrictModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
