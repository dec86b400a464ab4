/*
 * Links a video path to its cached copy and the time it was saved. The three values are written to
 * a Parcel in the order the Parcel constructor reads them.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class VideoCacheEntity() : Parcelable {
    var path: String? = null
    var cachePath: String? = null
    /**
     * Written with writeLong, so the full 64-bit value survives the Parcel round trip.
     */
    var saveTime: Long = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.path)
        dest.writeString(this.cachePath)
        dest.writeLong(this.saveTime)
    }

    protected constructor(`in`: Parcel) : this() {
        this.path = `in`.readString()
        this.cachePath = `in`.readString()
        this.saveTime = `in`.readLong()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideoCacheEntity> {
        override fun createFromParcel(parcel: Parcel): VideoCacheEntity {
            return VideoCacheEntity(parcel)
        }

        override fun newArray(size: Int): Array<VideoCacheEntity?> {
            return arrayOfNulls(size)
        }
    }
}
