/*
 * Describes one album picture, with url, width, height and an is_video string, and copies it
 * through a Parcel; the Parcel constructor reads the four fields in the order writeToParcel writes
 * them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class FeedAbumPicModel() : Parcelable {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
    /**
     * JvmName fixes the Java accessors as getIs_video and setIs_video, replacing Kotlin's default
     * naming for a property that starts with is.
     */
    @get:JvmName("getIs_video")
    @set:JvmName("setIs_video")
    var is_video: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(is_video)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        is_video = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<FeedAbumPicModel> {
        override fun createFromParcel(parcel: Parcel): FeedAbumPicModel {
            return FeedAbumPicModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedAbumPicModel?> {
            return arrayOfNulls(size)
        }
    }
}
