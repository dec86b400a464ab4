/*
 * Holds a titled list of entries, each with a title, description and type, and lets both levels
 * pass through an Android Parcel. The outer writer and reader handle the title first and then the
 * list. Each entry is handed to DataModel's own writer and CREATOR, so the field order in every
 * writeToParcel must match its Parcel constructor.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TouristModel() : Parcelable {
    var title: String? = null

    var data: List<DataModel>? = null

    protected constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        // createTypedArrayList returns null for a list written as null, so data can still be null
        // after a round trip.
        data = parcel.createTypedArrayList(DataModel.CREATOR)
    }

    class DataModel() : Parcelable {
        var title: String? = null

        var desc: String? = null

        var type: String? = null

        /**
         * Reads in the same order writeToParcel below writes: title, desc, type.
         */
        protected constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            desc = parcel.readString()
            type = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(desc)
            dest.writeString(type)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<DataModel> {
            override fun createFromParcel(parcel: Parcel): DataModel {
                return DataModel(parcel)
            }

            override fun newArray(size: Int): Array<DataModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeTypedList(data)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TouristModel> {
        override fun createFromParcel(parcel: Parcel): TouristModel {
            return TouristModel(parcel)
        }

        override fun newArray(size: Int): Array<TouristModel?> {
            return arrayOfNulls(size)
        }
    }
}
