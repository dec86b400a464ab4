/*
 * Holds the data part of a popular-account response, a single NewsGsonModel account, and parcels
 * it as one nested Parcelable.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.gson.NewsGsonModel

/**
 *<p>Description  : 热门号data字段实体类.</p>
 */
class HotAccountDataModel() : Parcelable {
    var account: NewsGsonModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.account, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        // NewsGsonModel's class loader is used to find the CREATOR, and an account written as null
        // is read back as null.
        this.account = parcel.readParcelable(com.ralvador.news.model.gson.NewsGsonModel::class.java.getClassLoader())
    }

    companion object CREATOR : Parcelable.Creator<HotAccountDataModel> {
        override fun createFromParcel(parcel: Parcel): HotAccountDataModel {
            return HotAccountDataModel(parcel)
        }

        override fun newArray(size: Int): Array<HotAccountDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
