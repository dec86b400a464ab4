/*
 * Wraps a list of strings so it can be passed as a single Parcelable.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class SimpleStringListEntity : Parcelable {
    var list: MutableList<String>? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) {
        // createStringArrayList returns a new ArrayList, or null when writeStringList was given a
        // null list, so list can be null after unparceling.
        list = parcel.createStringArrayList()
    }

    companion object CREATOR : Parcelable.Creator<SimpleStringListEntity> {

        override fun createFromParcel(parcel: Parcel): SimpleStringListEntity {
            return SimpleStringListEntity(parcel)
        }

        override fun newArray(size: Int): Array<SimpleStringListEntity?> {
            return arrayOfNulls(size)
        }
    }
}
