/*
 * Holds a total and an optional string array and copies both through an Android Parcel, where
 * writeToParcel and the private parcel constructor must handle total then pics in the same order;
 * CREATOR rebuilds instances from that stream.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class AlbumGsonModel() : Parcelable {
    var total: Int = 0
    @JvmField var pics: Array<String>? = null

    private constructor(parcel: Parcel) : this() {
        total = parcel.readInt()
        pics = parcel.createStringArray()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeStringArray(pics)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // contentToString lists the elements, e.g. [a, b], rather than the array's identity, and a
        // null pics prints as null.
        return "AlbumGsonModel(total=$total, pics=${pics?.contentToString()})"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlbumGsonModel> {
            override fun createFromParcel(parcel: Parcel): AlbumGsonModel {
                return AlbumGsonModel(parcel)
            }

            override fun newArray(size: Int): Array<AlbumGsonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
