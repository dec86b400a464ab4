/*
 * Parcels a list of FeedGsonModel items together with the next and offset strings. Each item is
 * written and rebuilt through FeedGsonModel.CREATOR.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class FeedDatasGsonModel() : Parcelable {
    @JvmField
    var next: String? = null
    @JvmField
    var data: List<FeedGsonModel>? = null
    var offset: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is next, offset, then the list, which differs from the declaration
        // order. The constructor follows this write order.
        dest.writeString(next)
        dest.writeString(this.offset)
        dest.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        this.next = `in`.readString()
        this.offset = `in`.readString()
        // A new list is assigned before reading, so data is never null after unparceling.
        this.data = ArrayList<FeedGsonModel>()
        `in`.readTypedList(this.data, FeedGsonModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<FeedDatasGsonModel> {
        override fun createFromParcel(parcel: Parcel): FeedDatasGsonModel {
            return FeedDatasGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedDatasGsonModel?> {
            return arrayOfNulls(size)
        }
    }

}
