/*
 * Wraps a response code, a message and a CommentEntity payload for transport in a Parcel. Writing
 * and reading both follow the order code, msg, data, and CREATOR rebuilds instances through the
 * Parcel constructor. Changing the order on one side only would shift every later value.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ThreadModel() : Parcelable {
    var code: Int = 0
    var msg: String? = null
    var data: CommentEntity? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(msg)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        msg = parcel.readString()
        // CommentEntity's class loader lets the nested parcelable be found. A null data
        // round-trips as null.
        data = parcel.readParcelable(CommentEntity::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<ThreadModel> {
        override fun createFromParcel(parcel: Parcel): ThreadModel {
            return ThreadModel(parcel)
        }

        override fun newArray(size: Int): Array<ThreadModel?> {
            return arrayOfNulls(size)
        }
    }

}
