/*
 * Carries a count and a scheme string and writes them to a Parcel as an int followed by a string.
 * The Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryCartModel : Parcelable {
    var shop_num: Int = 0
    var scheme: String? = null

    /**
     * Leaves shop_num at 0 and scheme null until they are set.
     */
    constructor()

    protected constructor(`in`: Parcel) {
        shop_num = `in`.readInt()
        scheme = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(shop_num)
        dest.writeString(scheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotteryCartModel> {
        override fun createFromParcel(parcel: Parcel): LotteryCartModel {
            return LotteryCartModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryCartModel?> {
            return arrayOfNulls(size)
        }
    }
}
