/*
 * Pairs an image string with a title and parcels both in the order they are read back.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class IdentifyModel() : Parcelable {
    protected constructor(parcel: Parcel) : this() {
        // image is read first because writeToParcel writes it first.
        image = parcel.readString()
        title = parcel.readString()
    }

    var image: String? = null

    var title: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdentifyModel> {
        override fun createFromParcel(parcel: Parcel): IdentifyModel {
            return IdentifyModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<IdentifyModel?> {
            return arrayOfNulls(size)
        }
    }
}
