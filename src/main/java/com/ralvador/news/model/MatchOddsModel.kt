/*
 * Wraps a single url string so it can be passed as an Android Parcel. The CREATOR companion
 * rebuilds it from that one string.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchOddsModel() : Parcelable {

    var url: String? = null

    /**
     * Private, so instances come from a Parcel only through CREATOR.
     */
    private constructor(source: Parcel) : this() {
        this.url = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
    }

    companion object CREATOR : Parcelable.Creator<MatchOddsModel> {
        override fun createFromParcel(parcel: Parcel): MatchOddsModel {
            return MatchOddsModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchOddsModel?> {
            return arrayOfNulls(size)
        }
    }
}
