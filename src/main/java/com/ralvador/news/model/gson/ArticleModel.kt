/*
 * Holds one entry with an id, a title, an int time, a url and a nested list of GifModel items, and
 * carries it through an Android Parcel with writes and reads in matching order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class ArticleModel() : Parcelable {
    /**
     * select is never written to or read from the parcel, so an instance rebuilt by CREATOR always
     * starts with false.
     */
    var select: Boolean = false
    var id: Long = 0
    var article_title: String? = null
    var time: Int = 0
    var event_url: String? = null
    var detail_gif: List<GifModel>? = null

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        article_title = parcel.readString()
        time = parcel.readInt()
        event_url = parcel.readString()
        // GifModel.CREATOR rebuilds each item, and a list that was null when written stays null.
        detail_gif = parcel.createTypedArrayList(GifModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(article_title)
        parcel.writeInt(time)
        parcel.writeString(event_url)
        parcel.writeTypedList(detail_gif)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArticleModel> {
            override fun createFromParcel(parcel: Parcel): ArticleModel {
                return ArticleModel(parcel)
            }

            override fun newArray(size: Int): Array<ArticleModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
