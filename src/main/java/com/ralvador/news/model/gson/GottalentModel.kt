/*
 * Carries a named entry with a description, scheme, thumbnail and a list of extra user strings,
 * and parcels it: the constructor reads the same seven values writeToParcel writes, in the same
 * order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GottalentModel() : Parcelable {
    protected constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        describe = parcel.readString()
        scheme = parcel.readString()
        thumb = parcel.readString()
        moreuserdescribe = parcel.readString()
        moreuserscheme = parcel.readString()
        // Read last because writeStringList writes it last; a null list is written as a marker and
        // comes back null.
        moreuser = parcel.createStringArrayList()
    }

    var name: String? = null

    var describe: String? = null

    var scheme: String? = null

    var thumb: String? = null
    var moreuserdescribe: String? = null
    var moreuserscheme: String? = null
    var moreuser: List<String>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(describe)
        parcel.writeString(scheme)
        parcel.writeString(thumb)
        parcel.writeString(moreuserdescribe)
        parcel.writeString(moreuserscheme)
        parcel.writeStringList(moreuser)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field that this named companion
     * produces.
     */
    companion object CREATOR : Parcelable.Creator<GottalentModel> {
        override fun createFromParcel(parcel: Parcel): GottalentModel {
            return GottalentModel(parcel)
        }

        override fun newArray(size: Int): Array<GottalentModel?> {
            return arrayOfNulls(size)
        }
    }
}
