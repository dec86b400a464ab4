/*
 * Holds a url and a content string and moves both through an Android Parcel. They are written and
 * read in the order url, then content.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchLotteryModel() : Parcelable {

    var url: String? = null
    var content: String? = null

    /**
     * Reads url first, then content, matching writeToParcel. Null strings survive the round trip
     * as null.
     */
    protected constructor(source: Parcel) : this() {
        this.url = source.readString()
        this.content = source.readString()
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeString(this.content)
    }

    companion object CREATOR : Parcelable.Creator<MatchLotteryModel> {
        override fun createFromParcel(parcel: Parcel): MatchLotteryModel {
            return MatchLotteryModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchLotteryModel?> {
            return arrayOfNulls(size)
        }
    }
}
