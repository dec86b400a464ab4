/*
 * Holds one address region as province, city and district strings plus an id, and lets Android
 * pass it between components as a Parcelable. The CREATOR companion rebuilds an instance through
 * the parcel constructor. That constructor reads the fields in the same order writeToParcel writes
 * them, so the two must change together.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable

class AddressAreaModel() : Parcelable {
    @JvmField var id: String? = null
    @JvmField var province: String? = null
    @JvmField var city: String? = null
    @JvmField var district: String? = null

    // Java callers of the mall side read and write these through accessors, the news side through the fields.
    fun getProvince(): String? = province
    fun setProvince(value: String?) { province = value }
    fun getCity(): String? = city
    fun setCity(value: String?) { city = value }
    fun getDistrict(): String? = district
    fun setDistrict(value: String?) { district = value }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        province = parcel.readString()
        city = parcel.readString()
        district = parcel.readString()
    }

    /**
     * Joins the parts with no separator and drops nulls, so province "A", city null and district
     * "C" give "AC".
     */
    override fun toString(): String {
        return (province ?: "") + (city ?: "") + (district ?: "")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(district)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AddressAreaModel> {
        override fun createFromParcel(parcel: Parcel): AddressAreaModel {
            return AddressAreaModel(parcel)
        }

        override fun newArray(size: Int): Array<AddressAreaModel?> {
            return arrayOfNulls(size)
        }
    }
}
