/*
 * Wraps a single DetailDataModel so it can travel through a Parcel; only the data field is written
 * and read back.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class NewsDetailModel() : BaseModel(), Parcelable {
    var data: DetailDataModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        // DetailDataModel's class loader lets readParcelable find that type's CREATOR; a null data
        // written out comes back null.
        data = parcel.readParcelable(DetailDataModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<NewsDetailModel> {
        override fun createFromParcel(parcel: Parcel): NewsDetailModel {
            return NewsDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
