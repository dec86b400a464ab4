/*
 * Carries a string and a list of FootMarkModel items across Android parcels. The parcel
 * constructor reads the fields in the order writeToParcel writes them, and CREATOR rebuilds
 * instances.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class FootPrintModel() : Parcelable {

    var avter: String? = null
    var list: MutableList<FootMarkModel>? = null

    protected constructor(parcel: Parcel) : this() {
        avter = parcel.readString()
        list = mutableListOf()
        // Fills the new list in place, using FootMarkModel's class loader to rebuild each element.
        parcel.readList(list!!, FootMarkModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avter)
        parcel.writeList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FootPrintModel> {
        override fun createFromParcel(parcel: Parcel): FootPrintModel {
            return FootPrintModel(parcel)
        }

        override fun newArray(size: Int): Array<FootPrintModel?> {
            return arrayOfNulls(size)
        }
    }
}
