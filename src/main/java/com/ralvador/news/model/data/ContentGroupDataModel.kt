/*
 * Holds a name, top and end strings, a header string array and a list of DataModel rows, and moves
 * them through a Parcel in that order. isVilid looks only at data, so a group with a header but no
 * rows counts as invalid.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class ContentGroupDataModel() : Parcelable {
    @JvmField
    var name: String? = null
    @JvmField
    var top: String? = null
    @JvmField
    var end: String? = null
    @JvmField
    var header: Array<String>? = null
    @JvmField
    var data: List<DataModel>? = null

    fun isVilid() = !data.isNullOrEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(top)
        dest.writeString(end)
        // A null array is written as a length of -1, so createStringArray returns null rather than
        // an empty array.
        dest.writeStringArray(header)
        dest.writeTypedList(data)
    }

    override fun describeContents() = 0

    /**
     * Reads the five fields in the same order writeToParcel writes them; a new field must go at
     * the same position in both.
     */
    protected constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        top = parcel.readString()
        end = parcel.readString()
        header = parcel.createStringArray()
        data = parcel.createTypedArrayList(DataModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<ContentGroupDataModel> {
        override fun createFromParcel(parcel: Parcel) = ContentGroupDataModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ContentGroupDataModel?>(size)
    }
}
