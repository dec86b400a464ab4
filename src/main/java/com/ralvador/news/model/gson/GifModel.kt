/*
 * Describes one animated image by url, thumbnail, size and a long id, and carries it through a
 * Parcel with the CREATOR companion calling the protected constructor.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GifModel() : Parcelable {
    var url: String? = null
    var thumb: String? = null
    /**
     * width and height stay 0 unless they are set, and that 0 is what gets parceled.
     */
    var width: Int = 0
    var height: Int = 0
    /**
     * id is a Long, so it goes through writeLong and readLong. Switching to an int read alone
     * would misalign the fields that follow.
     */
    var id: Long = 0


    /**
     * Writes id, thumb, url, width and height in that order, and the constructor reads them back in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(thumb)
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }


    protected constructor(`in`: Parcel) : this() {
        id = `in`.readLong()
        thumb = `in`.readString()
        url = `in`.readString()
        width = `in`.readInt()
        height = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<GifModel> {
        override fun createFromParcel(parcel: Parcel): GifModel {
            return GifModel(parcel)
        }

        override fun newArray(size: Int): Array<GifModel?> {
            return arrayOfNulls(size)
        }
    }


}
