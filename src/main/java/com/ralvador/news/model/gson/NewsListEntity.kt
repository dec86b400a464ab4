/*
 * Holds a response's code, message and NewsListGsonModel payload, and moves it between Android
 * components as a Parcelable that is written and read back in one fixed field order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class NewsListEntity() : Parcelable {
    var code: String? = null
    var message: String? = null
    var data: NewsListGsonModel? = null

    companion object CREATOR : Parcelable.Creator<NewsListEntity> {
        override fun createFromParcel(parcel: Parcel): NewsListEntity {
            return NewsListEntity(parcel)
        }

        override fun newArray(size: Int): Array<NewsListEntity?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(`in`: Parcel) : this() {
        code = `in`.readString()
        message = `in`.readString()
        // This field is read last because writeToParcel writes it last. The class loader lets the
        // Parcel rebuild the nested type, and a null payload reads back as null.
        data = `in`.readParcelable<NewsListGsonModel>(NewsListGsonModel::class.java!!.getClassLoader())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
