/*
 * Holds one gift count and parcels it as a single int, read back by the Parcel constructor in the
 * same order.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**

 * 添加赠送礼物 model

 */

class GiftModel() : Parcelable {
    /**
     * Defaults to 0 when not set or not parcelled.
     */
    @JvmField var num: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftModel> {
        override fun createFromParcel(parcel: Parcel): GiftModel {
            return GiftModel(parcel)
        }

        override fun newArray(size: Int): Array<GiftModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        num = parcel.readInt()
    }
}
