/*
 * Carries a count, avatar, content, timestamp and scheme through a Parcel. writeToParcel and the
 * protected constructor handle the five fields in the same order, and the CREATOR companion
 * connects the two.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

class DMessageModel() : Parcelable {
    @JvmField
    var num: Int = 0
    var avatar: String? = null
    @JvmField
    var content: String? = null
    @JvmField
    var timestamp: Long = 0
    var scheme: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.num)
        dest.writeString(this.avatar)
        dest.writeString(this.content)
        // timestamp is a Long, so it must be written and read as a long. Reading it with readInt
        // would misalign every field after it.
        dest.writeLong(this.timestamp)
        dest.writeString(this.scheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        this.num = `in`.readInt()
        this.avatar = `in`.readString()
        this.content = `in`.readString()
        this.timestamp = `in`.readLong()
        this.scheme = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<DMessageModel> {
        override fun createFromParcel(parcel: Parcel): DMessageModel {
            return DMessageModel(parcel)
        }

        override fun newArray(size: Int): Array<DMessageModel?> {
            return arrayOfNulls(size)
        }
    }

}
