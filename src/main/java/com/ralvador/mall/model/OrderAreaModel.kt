/*
 * Holds a province, city and district area record that can be parcelled and turned into a display
 * string.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class OrderAreaModel() : Parcelable {
    var id: Int = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var sort: String? = null

    /**
     * Replaces each null field with an empty string in place before joining, so calling it changes
     * the object; sort is cleared too but not joined. Example: province "A", city null and
     * district "B" give "AB" and leave city as "".
     */
    override fun toString(): String {

        if (province == null) province = ""
        if (city == null) city = ""
        if (district == null) district = ""
        if (sort == null) sort = ""
        return province + city + district
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.province)
        dest.writeString(this.city)
        dest.writeString(this.district)
        dest.writeString(this.sort)
    }

    /**
     * Reads id, then the four strings, in the order writeToParcel writes them.
     */
    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readInt()
        this.province = `in`.readString()
        this.city = `in`.readString()
        this.district = `in`.readString()
        this.sort = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderAreaModel> = object : Parcelable.Creator<OrderAreaModel> {
            override fun createFromParcel(source: Parcel): OrderAreaModel {
                return OrderAreaModel(source)
            }

            override fun newArray(size: Int): Array<OrderAreaModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
