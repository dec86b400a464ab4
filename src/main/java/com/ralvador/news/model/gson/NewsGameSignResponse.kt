/*
 * Wraps a numeric code, a message and an optional NewsGameSignModel payload in one Parcelable.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class NewsGameSignResponse() : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: NewsGameSignModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        this.code = `in`.readInt()
        this.message = `in`.readString()
        // readParcelable uses NewsGameSignModel's class loader to resolve the class name that
        // writeParcelable stored; when data was null, null is read back.
        this.data = `in`.readParcelable<NewsGameSignModel>(NewsGameSignModel::class.java!!.getClassLoader())
    }

    companion object CREATOR : Parcelable.Creator<NewsGameSignResponse> {
        override fun createFromParcel(parcel: Parcel): NewsGameSignResponse {
            return NewsGameSignResponse(parcel)
        }

        override fun newArray(size: Int): Array<NewsGameSignResponse?> {
            return arrayOfNulls(size)
        }
    }
}
