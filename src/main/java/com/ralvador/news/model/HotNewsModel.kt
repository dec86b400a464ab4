/*
 * Groups one day's NewsGsonModel articles with that day's string. The article list is written
 * before the day, and the parcel constructor has to read them in that same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.gson.NewsGsonModel

/**
 * <p>Description  : 历史消息实体类.</p>
 */
class HotNewsModel() : Parcelable {
    var articles: List<NewsGsonModel>? = null
    var day: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(this.articles)
        dest.writeString(this.day)
    }

    protected constructor(parcel: Parcel) : this() {
        // Each article is rebuilt through NewsGsonModel.CREATOR, and a null list stays null.
        this.articles = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
        this.day = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<HotNewsModel> {
        override fun createFromParcel(parcel: Parcel): HotNewsModel {
            return HotNewsModel(parcel)
        }

        override fun newArray(size: Int): Array<HotNewsModel?> {
            return arrayOfNulls(size)
        }
    }
}
