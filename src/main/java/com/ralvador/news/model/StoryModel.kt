/*
 * Stores a story's text and url plus two flags, redirect and display, and passes them between
 * components as a Parcelable.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class StoryModel : Parcelable {
    var text: String? = null
    var url: String? = null
    var redirect: Boolean = false
    var display: Boolean = false

    constructor()

    /**
     * Being private, this constructor is reachable only through CREATOR when a parcel is decoded.
     */
    private constructor(`in`: Parcel) {
        text = `in`.readString()
        url = `in`.readString()
        // The flags travel as bytes: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        redirect = `in`.readByte().toInt() != 0
        display = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(url)
        dest.writeByte((if (redirect) 1 else 0).toByte())
        dest.writeByte((if (display) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<StoryModel> {
        override  fun createFromParcel(parcel: Parcel): StoryModel {
            return StoryModel(parcel)
        }

        override fun newArray(size: Int): Array<StoryModel?> {
            return arrayOfNulls(size)
        }

    }
}
