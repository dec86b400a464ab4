/*
 * Holds five nullable strings as public JVM fields. A Parcel round trip carries ad, live and
 * video, in that order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PlayerModel : Parcelable {
    @JvmField
    var ad: String? = null

    @JvmField
    var live: String? = null

    @JvmField
    var video: String? = null

    @JvmField
    var key: String? = null
    @JvmField
    var url: String? = null
    /**
     * The order ad, live, video must match the reads in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ad)
        dest.writeString(live)
        dest.writeString(video)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three reads follow the order written by writeToParcel.
     */
    protected constructor(`in`: Parcel) {
        ad = `in`.readString()
        live = `in`.readString()
        video = `in`.readString()
    }

    constructor() {}
    /**
     * Android rebuilds instances through this CREATOR, and newArray returns a null-filled array of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PlayerModel> {
        override fun createFromParcel(parcel: Parcel): PlayerModel {
            return PlayerModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayerModel?> {
            return arrayOfNulls(size)
        }
    }
}
