/*
 * Describes one attachment and copies it through a Parcel: url, video_url, thumb, width, height
 * and an is_video flag that is kept as a string.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ExternalAttachmentModel() : Parcelable {
    var url: String? = null
    var video_url: String? = null
    var thumb: String? = null
    var width: Int = 0
    var height: Int = 0
    var is_video: String? = null

    /**
     * Field order here defines the parcel layout, three strings, then two ints, then one string;
     * the Parcel constructor must read in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(video_url)
        parcel.writeString(thumb)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(is_video)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        video_url = parcel.readString()
        thumb = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        is_video = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ExternalAttachmentModel> {
        override fun createFromParcel(parcel: Parcel): ExternalAttachmentModel {
            return ExternalAttachmentModel(parcel)
        }

        override fun newArray(size: Int): Array<ExternalAttachmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
