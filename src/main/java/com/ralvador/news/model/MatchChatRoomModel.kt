/*
 * Holds a boolean flag and a long timestamp and passes both through an Android Parcel, reading
 * them in the order they were written.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchChatRoomModel() : Parcelable {

    var flag: Boolean = false
    var timestamp: Long = 0

    protected constructor(`in`: Parcel) : this() {
        // The boolean is sent as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.flag = `in`.readByte().toInt() != 0
        this.timestamp = `in`.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (this.flag) 1 else 0).toByte())
        dest.writeLong(this.timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchChatRoomModel> {
        override fun createFromParcel(source: Parcel): MatchChatRoomModel {
            return MatchChatRoomModel(source)
        }

        override fun newArray(size: Int): Array<MatchChatRoomModel?> {
            return arrayOfNulls(size)
        }
    }
}
