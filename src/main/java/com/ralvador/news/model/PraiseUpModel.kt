/*
 * Carries a praise/up response: status codes and messages, a nested DataEntity result, and an id
 * with its up count. Only id and up are written to and read from a Parcel, in that order. An
 * unparceled copy therefore has code, errCode, errMesg, message and data at their defaults.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PraiseUpModel() : Parcelable {
    var code: Long = 0
    var errCode: Long = 0
    var errMesg: String? = null
    var message: String? = null
    var data: DataEntity? = null
    var id: Long = 0
    var up: Long = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(up)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        up = parcel.readLong()
    }

    /**
     * As an inner class, each DataEntity holds a reference to the PraiseUpModel that created it.
     */
    inner class DataEntity {
        var success: Boolean = false
        var up: Long = 0
        var sign_task: TaskToastModel? = null
    }

    companion object CREATOR : Parcelable.Creator<PraiseUpModel> {
        override fun createFromParcel(parcel: Parcel): PraiseUpModel {
            return PraiseUpModel(parcel)
        }

        override fun newArray(size: Int): Array<PraiseUpModel?> {
            return arrayOfNulls(size)
        }
    }
}
