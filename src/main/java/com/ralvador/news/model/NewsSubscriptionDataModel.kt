/*
 * Holds one page of subscription data (tab and list entries, a feed of news items, the account, a
 * next string and a recommend flag) and parcels it. The Parcel constructor must read recommend,
 * next, list, tab_list, feeds and account in exactly the order writeToParcel writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.NewsGsonModel

class NewsSubscriptionDataModel() : Parcelable {
    @JvmField
    var tab_list: List<NewsSubscriptionListModel>? = null
    @JvmField
    var list: List<NewsSubscriptionListModel>? = null
    var feeds: List<NewsGsonModel>? = null
    @JvmField
    var next : String? = null

    fun getNext(): String? = next
    var account: NewsSubscriptionDataAcountModel? = null
    var recommend : Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag travels as one byte, 1 for true and 0 for false, and is read back as true for
        // any nonzero byte.
        dest.writeByte(if (this.recommend) 1.toByte() else 0.toByte())
        dest.writeString(this.next)
        dest.writeTypedList(list)
        dest.writeTypedList(tab_list)
        dest.writeTypedList(feeds)
        // account is written with flags 0 rather than the flags passed in, and a null account is
        // read back as null.
        dest.writeParcelable(this.account, 0)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        this.recommend = parcel.readByte().toInt() !== 0
        this.next = parcel.readString()
        list = parcel.createTypedArrayList(NewsSubscriptionListModel.CREATOR)
        tab_list = parcel.createTypedArrayList(NewsSubscriptionListModel.CREATOR)
        feeds = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
        this.account = parcel.readParcelable(NewsSubscriptionDataAcountModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<NewsSubscriptionDataModel> {
        override fun createFromParcel(parcel: Parcel): NewsSubscriptionDataModel {
            return NewsSubscriptionDataModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsSubscriptionDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
