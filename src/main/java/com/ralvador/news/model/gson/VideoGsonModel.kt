/*
 * Holds an id, label and api string and copies them to and from an Android Parcel, with
 * writeToParcel writing them in the order the private constructor reads them.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class VideoGsonModel() : Parcelable {

    var id: Int = 0

    var label: String? = null

    var api: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.label)
        dest.writeString(this.api)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoGsonModel> {
        override fun createFromParcel(parcel: Parcel): VideoGsonModel {
            return VideoGsonModel(parcel)
        }

        /**
         * Returns an array of the given size filled with nulls, which the caller then fills with
         * unparceled objects.
         */
        override fun newArray(size: Int): Array<VideoGsonModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(`in`: Parcel) : this() {
        this.id = `in`.readInt()
        this.label = `in`.readString()
        this.api = `in`.readString()
    }

}
