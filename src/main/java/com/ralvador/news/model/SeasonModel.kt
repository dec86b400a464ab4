/*
 * Holds a season's title, url and season_name, and parcels them as three strings in that fixed
 * order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class SeasonModel : Parcelable {
    @JvmField
    var title:String? = null
    @JvmField
    var url:String? = null
    var season_name:String? = null

    constructor() {}

    protected constructor(parcel: Parcel) {
        title = parcel.readString()
        url = parcel.readString()
        season_name = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(season_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SeasonModel> {
        override fun createFromParcel(parcel: Parcel): SeasonModel {
            return SeasonModel(parcel)
        }

        override fun newArray(size: Int): Array<SeasonModel?> {
            return arrayOfNulls(size)
        }
    }

}
