/*
 * Holds a string list with a title and scheme and passes them between components as a Parcelable.
 * The list is written first, then title and scheme, and the Parcel constructor reads them in that
 * same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryFloatModel() : Parcelable {
    var list: List<String>? = null
    var title: String? = null
    var scheme: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(list)
        dest.writeString(title)
        dest.writeString(scheme)
    }

    protected constructor(parcel: Parcel) : this() {
        // A null list written here comes back as null, not as an empty list.
        list = parcel.createStringArrayList()
        title = parcel.readString()
        scheme = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<LotteryFloatModel> {
        override fun createFromParcel(parcel: Parcel): LotteryFloatModel {
            return LotteryFloatModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryFloatModel?> {
            return arrayOfNulls(size)
        }
    }
}
