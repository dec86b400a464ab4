/*
 * Wraps a single nullable picture string so it can pass through a Parcel, and the CREATOR
 * companion rebuilds it from that one string.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class CoverGsonModel() : Parcelable {
    @JvmField var pic: String? = null

    fun getPic(): String? = pic

    override fun toString(): String {
        return "CoverGsonModel(pic=$pic)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pic)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Suppress private constructor(parcel: Parcel) : this() {
        this.pic = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<CoverGsonModel> {
        override fun createFromParcel(parcel: Parcel): CoverGsonModel {
            return CoverGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<CoverGsonModel?> {
            return arrayOfNulls(size)
        }
    }

}
