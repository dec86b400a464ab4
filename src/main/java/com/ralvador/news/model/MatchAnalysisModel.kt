/*
 * Wraps a single nullable url so it can pass through an Android Parcel: writeToParcel writes it,
 * and the Parcel constructor, called by CREATOR, reads it back.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchAnalysisModel() : Parcelable {

    var url: String? = null

    protected constructor(`in`: Parcel) : this() {
        this.url = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchAnalysisModel> {
        override fun createFromParcel(source: Parcel): MatchAnalysisModel {
            return MatchAnalysisModel(source)
        }

        override fun newArray(size: Int): Array<MatchAnalysisModel?> {
            return arrayOfNulls(size)
        }
    }
}
