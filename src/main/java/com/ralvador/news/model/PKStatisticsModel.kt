/*
 * Holds one named row of paired home and guest values with their maxima, all as strings. The five
 * String fields go through a Parcel and come back in the same fixed order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PKStatisticsModel : Parcelable {
    //名字
    var name: String? = null
    var homeMax: String? = null
    var homeVal: String? = null
    var guestMax: String? = null
    var guestVal: String? = null

    //ViewType
    var viewType: Int = 0


    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.homeMax)
        dest.writeString(this.homeVal)
        dest.writeString(this.guestMax)
        dest.writeString(this.guestVal)
    }

    protected constructor(`in`: Parcel) {
        this.name = `in`.readString()
        this.homeMax = `in`.readString()
        this.homeVal = `in`.readString()
        this.guestMax = `in`.readString()
        this.guestVal = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PKStatisticsModel> {
        override fun createFromParcel(parcel: Parcel): PKStatisticsModel {
            return PKStatisticsModel(parcel)
        }

        override fun newArray(size: Int): Array<PKStatisticsModel?> {
            return arrayOfNulls(size)
        }
    }
}
