/*
 * Carries a next string, a page and a size integer, and a list of NewsGsonModel items across a
 * Parcel. writeToParcel and the Parcel constructor must agree on the order: string, int, int,
 * typed list. Each article is rebuilt through NewsGsonModel.CREATOR.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.NewsGsonModel

class ChannelFeedsModel protected constructor() : Parcelable {
    var next: String? = null
    var page: Int = 0
    var size: Int = 0
    var articles: List<NewsGsonModel>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.next)
        dest.writeInt(this.page)
        dest.writeInt(this.size)
        // writeTypedList writes a null list as a length of -1, and createTypedArrayList reads that
        // back as null, so a null list stays null after the round trip.
        dest.writeTypedList(this.articles)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added to writeToParcel must be read here at the same position, or every later
     * value shifts.
     */
    protected constructor(parcel: Parcel) : this() {
        this.next = parcel.readString()
        this.page = parcel.readInt()
        this.size = parcel.readInt()
        this.articles = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<ChannelFeedsModel> {
        override fun createFromParcel(parcel: Parcel): ChannelFeedsModel {
            return ChannelFeedsModel(parcel)
        }

        override fun newArray(size: Int): Array<ChannelFeedsModel?> {
            return arrayOfNulls(size)
        }
    }
}
