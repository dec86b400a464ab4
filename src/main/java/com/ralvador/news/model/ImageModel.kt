/*
 * Describes an image by its url and mime strings, both nullable, and supports both Parcel transfer
 * and Java serialization.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 图片数据模型
 */
class ImageModel() : Parcelable, Serializable {

    var url: String? = null
    var mime: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(mime)
    }

    /**
     * Reads url, then mime, in the same order writeToParcel writes them; swapping either side
     * would exchange the two values.
     */
    private constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        mime = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ImageModel> {

        override fun createFromParcel(parcel: Parcel): ImageModel {
            return ImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls<ImageModel>(size)
        }
    }

}
