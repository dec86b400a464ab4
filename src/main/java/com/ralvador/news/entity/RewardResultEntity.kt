/*
 * Parcels a reward result: a success flag as an Int and two gold amounts as strings, which are
 * written and read back in the same order through CREATOR.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class RewardResultEntity : Parcelable {
    var receive_success: Int = 0
    var gold: String? = null
    var user_gold: String? = null

    constructor()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(receive_success)
        dest.writeString(gold)
        dest.writeString(user_gold)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel parameter is nullable; when it is null, receive_success falls back to 0 and both
     * gold strings stay null.
     */
    protected constructor(parcel: Parcel?) {
        receive_success = parcel?.readInt() ?: 0
        gold = parcel?.readString()
        user_gold = parcel?.readString()
    }

    companion object CREATOR : Parcelable.Creator<RewardResultEntity> {

        override fun createFromParcel(parcel: Parcel): RewardResultEntity {
            return RewardResultEntity(parcel)
        }

        override fun newArray(size: Int): Array<RewardResultEntity?> {
            return arrayOfNulls(size)
        }
    }
}
