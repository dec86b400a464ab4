/*
 * Pairs a name with a list of AggregateDataModel entries and parcels both. Each entry is written
 * through its own writeToParcel by way of writeTypedList. isVilid checks only that the list is
 * non-empty, not that each entry passes its own isVilid.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class ContentAggregateModel() : Parcelable {
    @JvmField
    var name: String? = null
    @JvmField
    var data: List<AggregateDataModel>? = null

    fun isVilid() = !data.isNullOrEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeTypedList(data)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // Rebuilds each entry with AggregateDataModel.CREATOR, so this depends on that class's
        // field order staying consistent.
        data = parcel.createTypedArrayList(AggregateDataModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<ContentAggregateModel> {
        override fun createFromParcel(parcel: Parcel) = ContentAggregateModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ContentAggregateModel?>(size)
    }
}
