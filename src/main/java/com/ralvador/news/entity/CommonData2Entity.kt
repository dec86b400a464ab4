/*
 * Parcelable wrapper that pairs a code and a message with a nested LotteryDataEntity payload.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class CommonData2Entity : Parcelable {
    var code: String? = null
    var message: String? = null
    var data: LotteryDataEntity? = null

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(message)
        // The payload is written with its class name, so LotteryDataEntity must itself be
        // Parcelable, and a null payload round-trips as null.
        dest.writeParcelable(data, flags)
    }

    protected constructor(`in`: Parcel) {
        code = `in`.readString()
        message = `in`.readString()
        // Reads code, message, then data in the write order, and the class loader resolves the
        // payload class.
        data = `in`.readParcelable<LotteryDataEntity>(LotteryDataEntity::class.java.classLoader)
    }

    /**
     * Exposed as the static CREATOR field that Android uses for unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CommonData2Entity> {
        override fun createFromParcel(parcel: Parcel): CommonData2Entity {
            return CommonData2Entity(parcel)
        }

        override fun newArray(size: Int): Array<CommonData2Entity?> {
            return arrayOfNulls(size)
        }
    }
}
