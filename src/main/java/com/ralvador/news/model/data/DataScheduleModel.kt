/*
 * Bundles a list of ScheduleRoundsModel rounds and a list of DataModel matches for parceling. Both
 * lists are written and read in the order rounds, then matches. Validity depends only on rounds,
 * so an object with matches but no rounds is invalid, while one with rounds and no matches is
 * valid.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class DataScheduleModel() : Parcelable {
    @JvmField
    var rounds: List<ScheduleRoundsModel>? = null
    @JvmField
    var matches: List<DataModel>? = null

    /**
     * A null rounds list and an empty one both give false.
     */
    fun isVilid() = !rounds.isNullOrEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(rounds)
        dest.writeTypedList(matches)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        rounds = parcel.createTypedArrayList(ScheduleRoundsModel.CREATOR)
        matches = parcel.createTypedArrayList(DataModel.CREATOR)
    }

    /**
     * A nested Parcelable entry with a url, a name and a current flag, rebuilt through its own
     * CREATOR when the outer rounds list is read.
     */
    class ScheduleRoundsModel() : Parcelable {
        @JvmField
        var url: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var current = false

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(name)
            // Parcel writing here has no boolean call, so true is stored as byte 1 and false as
            // byte 0.
            dest.writeByte(if (current) 1 else 0)
        }

        override fun describeContents() = 0

        protected constructor(parcel: Parcel) : this() {
            url = parcel.readString()
            name = parcel.readString()
            // Any nonzero byte reads as true. For example, byte 1 gives true and byte 0 gives
            // false.
            current = parcel.readByte() != 0.toByte()
        }

        companion object CREATOR : Parcelable.Creator<ScheduleRoundsModel> {
            override fun createFromParcel(parcel: Parcel) = ScheduleRoundsModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ScheduleRoundsModel?>(size)
        }

    }

    companion object CREATOR : Parcelable.Creator<DataScheduleModel> {
        override fun createFromParcel(parcel: Parcel) = DataScheduleModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<DataScheduleModel?>(size)
    }
}
