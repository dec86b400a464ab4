/*
 * Describes one tab with five nullable strings, url, icon, name, recommend_word and en_name, that
 * travel through a Parcel. writeToParcel sends them in declaration order and the Parcel
 * constructor reads them back in that order. Because all five are strings, a swap in either method
 * would not fail; it would put values in the wrong fields without any error.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryTabsModel() : Parcelable {
    var url: String? = null
    var icon: String? = null
    var name: String? = null
    var recommend_word: String? = null
    var en_name: String? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(icon)
        dest.writeString(name)
        dest.writeString(recommend_word)
        dest.writeString(en_name)
    }

    protected constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        icon = parcel.readString()
        name = parcel.readString()
        recommend_word = parcel.readString()
        en_name = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<LotteryTabsModel> {
        override fun createFromParcel(parcel: Parcel): LotteryTabsModel {
            return LotteryTabsModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryTabsModel?> {
            return arrayOfNulls(size)
        }
    }
}
