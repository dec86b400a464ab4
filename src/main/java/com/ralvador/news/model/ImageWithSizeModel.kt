/*
 * Carries an image url with integer width and height, which default to 0 when unset, and flattens
 * them into a Parcel for transfer.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ImageWithSizeModel() : Parcelable {

    var url: String? = null
    var width: Int = 0
    var height: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    /**
     * Reads a string, then two ints, in the order they were written; width must come before height
     * or the dimensions come back swapped.
     */
    protected constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<ImageWithSizeModel> {

        override fun createFromParcel(parcel: Parcel): ImageWithSizeModel {
            return ImageWithSizeModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageWithSizeModel?> {
            return arrayOfNulls<ImageWithSizeModel>(size)
        }
    }
}
