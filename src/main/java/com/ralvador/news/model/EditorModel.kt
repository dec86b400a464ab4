/*
 * Holds a date string and a list of ThreadEntity items, and carries both across a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, date then
 * topic, because a parcel stores values by position, not by name.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.entity.ThreadEntity

/**
 *
 * 专题
 *
 */
class EditorModel() : Parcelable {
    var date: String? = null
    var topic: List<ThreadEntity>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeTypedList(topic)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        date = parcel.readString()
        // A topic written as null comes back null, since writeTypedList records a null list as
        // length -1.
        topic = parcel.createTypedArrayList(ThreadEntity.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<EditorModel> {
        override fun createFromParcel(parcel: Parcel): EditorModel {
            return EditorModel(parcel)
        }

        override fun newArray(size: Int): Array<EditorModel?> {
            return arrayOfNulls(size)
        }
    }
}
