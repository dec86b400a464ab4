/*
 * Carries one live entry's fields between Android components by flattening them into a Parcel and
 * rebuilding them from it. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order and types, and CREATOR is what the platform calls to rebuild instances and
 * arrays.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable

class LotteryLiveModel() : Parcelable {
    @JvmField
    var start_time: Long = 0
    @JvmField
    var content: String? = null
    var notice: String? = null
    @JvmField
    var live_url: String? = null
    @JvmField
    var live_status: Int = 0
    var match_id: String? = null
    @JvmField
    var timeToGetData: Int = 0
    @JvmField
    var timeToGetUrl: String? = null

    /**
     * Write order is the format: a long, three strings, an int, a string, an int, a string. Any
     * field that is added or moved must change the constructor below to match, or later fields
     * read shifted values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start_time)
        parcel.writeString(content)
        parcel.writeString(notice)
        parcel.writeString(live_url)
        parcel.writeInt(live_status)
        parcel.writeString(match_id)
        parcel.writeInt(timeToGetData)
        parcel.writeString(timeToGetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mirrors writeToParcel read for read; a null string comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        start_time = parcel.readLong()
        content = parcel.readString()
        notice = parcel.readString()
        live_url = parcel.readString()
        live_status = parcel.readInt()
        match_id = parcel.readString()
        timeToGetData = parcel.readInt()
        timeToGetUrl = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<LotteryLiveModel> {
        override fun createFromParcel(parcel: Parcel): LotteryLiveModel {
            return LotteryLiveModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryLiveModel?> {
            return arrayOfNulls(size)
        }
    }
}
