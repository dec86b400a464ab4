/*
 * Carries two nullable strings, mine and user, between Android components as a Parcelable, with
 * CREATOR rebuilding them from a parcel.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class ShareModel : Parcelable {
    @JvmField
    var mine: String? = null
    @JvmField
    var user: String? = null

    constructor()

    /**
     * Reads mine first and then user, matching the write order; if either side swapped them, the
     * two values would come back exchanged.
     */
    protected constructor(`in`: Parcel) {
        mine = `in`.readString()
        user = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mine)
        dest.writeString(user)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<ShareModel> {
        override  fun createFromParcel(parcel: Parcel): ShareModel {
            return ShareModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareModel?> {
            return arrayOfNulls(size)
        }

    }
}
