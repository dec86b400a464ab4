/*
 * Wraps an integer code, a message and an EmojiPackageModel payload, and flattens them to an
 * Android Parcel in code, message, data order; it is also marked Serializable.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.ralvador.news.model.EmojiPackageModel

import java.io.Serializable

class DownEmojiModel : Serializable, Parcelable {
    var code = 0
    var message: String? = null
    var data: EmojiPackageModel? = null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the order that writeToParcel writes; the payload is rebuilt with
     * EmojiPackageModel's class loader, and a null payload stays null.
     */
    protected constructor(`in`: Parcel) {
        code = `in`.readInt()
        message = `in`.readString()
        data = `in`.readParcelable(EmojiPackageModel::class.java.classLoader)
    }

    constructor() {}
    companion object CREATOR : Creator<DownEmojiModel> {
        override fun createFromParcel(parcel: Parcel): DownEmojiModel {
            return DownEmojiModel(parcel)
        }

        override fun newArray(size: Int): Array<DownEmojiModel?> {
            return arrayOfNulls(size)
        }
    }
}
