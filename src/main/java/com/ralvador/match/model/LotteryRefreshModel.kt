/*
 * Wraps an optional nested LiveModel, which holds only a live_url, so that both can pass through a
 * Parcel. The outer writeToParcel hands the nested object to the Parcel as its own Parcelable, and
 * the outer Parcel constructor rebuilds it through LiveModel's CREATOR.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable

class LotteryRefreshModel() : Parcelable {

    @JvmField
    var live: LiveModel? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested object's class name is recorded before its fields, which readParcelable
        // needs; a null live is written as null and read back as null.
        parcel.writeParcelable(live, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // LiveModel's class loader lets the Parcel resolve the recorded class name.
        live = parcel.readParcelable(LiveModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<LotteryRefreshModel> {
        override fun createFromParcel(parcel: Parcel): LotteryRefreshModel {
            return LotteryRefreshModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryRefreshModel?> {
            return arrayOfNulls(size)
        }
    }

    class LiveModel() : Parcelable {
        @JvmField
        var live_url: String? = null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(live_url)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor(parcel: Parcel) : this() {
            live_url = parcel.readString()
        }

        companion object CREATOR : Parcelable.Creator<LiveModel> {
            override fun createFromParcel(parcel: Parcel): LiveModel {
                return LiveModel(parcel)
            }

            override fun newArray(size: Int): Array<LiveModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
