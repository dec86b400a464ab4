/*
 * Holds an id, a url, a name and a count and copies them through an Android Parcel in that fixed
 * order; CREATOR rebuilds an instance by reading them back in the same order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class CoterieTabModel() : Parcelable {
    var id: Int = 0
    var url: String? = null
    var name: String? = null
    var count: Int = 0

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        url = parcel.readString()
        name = parcel.readString()
        // Two ints surround two strings, so reordering any read or write here shifts every later
        // value.
        count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoterieTabModel> {
            override fun createFromParcel(parcel: Parcel): CoterieTabModel {
                return CoterieTabModel(parcel)
            }

            override fun newArray(size: Int): Array<CoterieTabModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
