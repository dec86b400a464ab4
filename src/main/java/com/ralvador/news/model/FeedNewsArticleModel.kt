/*
 * Packs a titled block of news items, with its jump title, URL and scheme, into a Parcel and back.
 * The four strings and then the list are written and read in one fixed order. Each NewsGsonModel
 * in the list is rebuilt through its own CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.NewsGsonModel

class FeedNewsArticleModel() : Parcelable {


    var title: String? = null
    var jump_title: String? = null
    var jump_url: String? = null
    var jump_scheme: String? = null
    var list: List<NewsGsonModel>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.jump_title)
        dest.writeString(this.jump_url)
        dest.writeString(this.jump_scheme)
        dest.writeTypedList(this.list)
    }

    protected constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.jump_title = `in`.readString()
        this.jump_url = `in`.readString()
        this.jump_scheme = `in`.readString()
        // If the list was null when written, createTypedArrayList returns null rather than an
        // empty list.
        this.list = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<FeedNewsArticleModel> {
        override fun createFromParcel(parcel: Parcel): FeedNewsArticleModel {
            return FeedNewsArticleModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedNewsArticleModel?> {
            return arrayOfNulls(size)
        }
    }
}
