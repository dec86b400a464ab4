/*
 * Wraps a named list of ContentGroupDataModel groups for parceling, one level above
 * ContentGroupDataModel. isVilid is true once the list holds at least one group; a null or empty
 * list gives false. It does not check the groups themselves.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class ContentGroupModel() : Parcelable {
    @JvmField
    var name: String? = null
    @JvmField
    var data: List<ContentGroupDataModel>? = null

    fun isVilid() = !data.isNullOrEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeTypedList(data)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // A null list written on the sending side comes back as null here, not as an empty list.
        data = parcel.createTypedArrayList(ContentGroupDataModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<ContentGroupModel> {
        override fun createFromParcel(parcel: Parcel) = ContentGroupModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ContentGroupModel?>(size)
    }
}
