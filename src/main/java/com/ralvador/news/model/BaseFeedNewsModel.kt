/*
 * Response envelope that pairs a code and message with a FeedNewsModel payload, parceled in the
 * order code, message, data. A null data is written and read back as null, and FeedNewsModel's
 * class loader is used to resolve the payload.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class BaseFeedNewsModel : Parcelable {

    var code: Int = 0
    var message: String? = null
    var data: FeedNewsModel? = null

    protected constructor(`in`: Parcel) {
        code = `in`.readInt()
        message = `in`.readString()
        data = `in`.readParcelable(FeedNewsModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() {}

    companion object CREATOR : Parcelable.Creator<BaseFeedNewsModel> {
        override fun createFromParcel(`in`: Parcel): BaseFeedNewsModel {
            return BaseFeedNewsModel(`in`)
        }

        override fun newArray(size: Int): Array<BaseFeedNewsModel?> {
            return arrayOfNulls(size)
        }
    }
}
