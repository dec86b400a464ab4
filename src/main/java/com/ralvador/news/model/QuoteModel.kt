/*
 * Holds a quote's title and URL and parcels both strings, title then url.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class QuoteModel() : Parcelable {
    var title: String? = null
    var url: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR; reads must follow the
     * write order, title before url.
     */
    private constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        url = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<QuoteModel> {
        override fun createFromParcel(parcel: Parcel): QuoteModel {
            return QuoteModel(parcel)
        }

        override fun newArray(size: Int): Array<QuoteModel?> {
            return arrayOfNulls(size)
        }
    }
}
