/*
 * Wraps a subscription response made of a code, a message and its NewsSubscriptionDataModel. It
 * parcels these as an int, a string and a nested parcelable, and reads them back in that same
 * order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class NewsSubscriptionModel() : Parcelable {
    var code = 0
    var message: String? = null
    @JvmField
    var data: NewsSubscriptionDataModel? = null

    fun getData(): NewsSubscriptionDataModel? = data

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, 0)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readInt()
        this.message = parcel.readString()
        this.data = parcel.readParcelable(NewsSubscriptionDataModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<NewsSubscriptionModel> {
        override fun createFromParcel(parcel: Parcel): NewsSubscriptionModel {
            return NewsSubscriptionModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsSubscriptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
