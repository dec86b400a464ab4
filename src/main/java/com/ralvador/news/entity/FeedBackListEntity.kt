/*
 * Parcels one feedback item of three Ints and three Strings, reading them back in the exact order
 * they are written, and defines the codes used for its type and status fields.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class FeedBackListEntity() : Parcelable {
    var id: Int = 0
    var type: Int = 0
    var message: String? = null
    var status: Int = 0
    var simple_created_at: String? = null
    var thumb: String? = null

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readInt()
        message = parcel.readString()
        status = parcel.readInt()
        simple_created_at = parcel.readString()
        thumb = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(message)
        parcel.writeInt(status)
        parcel.writeString(simple_created_at)
        parcel.writeString(thumb)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedBackListEntity> {
        override fun createFromParcel(parcel: Parcel): FeedBackListEntity {
            return FeedBackListEntity(parcel)
        }

        override fun newArray(size: Int): Array<FeedBackListEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Type codes start at 1, so the default type of 0 matches none of them.
         */
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_DIAGNOSE = 3


        /**
         * Status codes start at 0, so a new instance with the default status of 0 counts as
         * STATUS_MY.
         */
        const val STATUS_MY = 0
        const val STATUS_ACCEPT = 1
        const val STATUS_SYSTEM = 2
    }
}
