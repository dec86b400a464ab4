/*
 * Pairs a message_id with a list of TeamScheduleEntity and parcels them, the string first and then
 * the whole list as one serialized object.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class CollectMatch() : Parcelable {

    var matches: ArrayList<TeamScheduleEntity>? = null
    var message_id: String? = null

    private constructor(parcel: Parcel) : this() {
        message_id = parcel.readString()
        // readSerializable returns an untyped object, so the cast to the list is unchecked; a null
        // list written by writeToParcel comes back as null.
        matches = parcel.readSerializable() as ArrayList<TeamScheduleEntity>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message_id)
        // Java serialization of the list needs every element to be serializable, otherwise the
        // write throws.
        parcel.writeSerializable(matches)
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object CREATOR : Parcelable.Creator<CollectMatch> {
        override fun createFromParcel(parcel: Parcel): CollectMatch {
            return CollectMatch(parcel)
        }

        override fun newArray(size: Int): Array<CollectMatch?> {
            return arrayOfNulls(size)
        }
    }


}
