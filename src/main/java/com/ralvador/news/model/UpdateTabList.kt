/*
 * Parcels two string lists, in-use and unused entries, and reads them back in the same order they
 * are written.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class UpdateTabList() : Parcelable {
    var inuse_list: List<String>? = null
    var unuse_list:List<String>? = null
    constructor(parcel: Parcel) : this() {
        // createStringArrayList returns null for a list written as null, so either field may be
        // null after a round trip.
        inuse_list = parcel.createStringArrayList()
        unuse_list = parcel.createStringArrayList()


    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(inuse_list)
        parcel.writeStringList(unuse_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateTabList> {
        override fun createFromParcel(parcel: Parcel): UpdateTabList {
            return UpdateTabList(parcel)
        }

        override fun newArray(size: Int): Array<UpdateTabList?> {
            return arrayOfNulls(size)
        }
    }



}
