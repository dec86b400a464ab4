/*
 * Holds a page of topic news with its paging cursor, its hot and article lists, and its sort
 * options, and makes it Parcelable. writeToParcel and the Parcel constructor must handle the five
 * fields in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.SortListModel

class TopicNewsListModel : Parcelable {

    companion object CREATOR : Parcelable.Creator<TopicNewsListModel> {
        override fun createFromParcel(parcel: Parcel): TopicNewsListModel {
            return TopicNewsListModel(parcel)
        }

        override fun newArray(size: Int): Array<TopicNewsListModel?> {
            return arrayOfNulls(size)
        }
    }

    var next: String? =null
    var hot_list: List<NewsGsonModel>? =null
    var articles: List<NewsGsonModel>?=null
    var sort_list: List<SortListModel>?=null
    var sort: String?=null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null lists are written as a null marker, so createTypedArrayList in the constructor restores
     * them as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.next)
        dest.writeTypedList(this.hot_list)
        dest.writeTypedList(this.articles)
        dest.writeTypedList(this.sort_list)
        dest.writeString(this.sort)
    }


    /**
     * Reads in write order; sort_list is rebuilt with SortListModel.CREATOR, unlike the two
     * NewsGsonModel lists.
     */
    constructor(`in`: Parcel) {
        next = `in`.readString()
        hot_list = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        articles = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        sort_list = `in`.createTypedArrayList(SortListModel.CREATOR)
        sort = `in`.readString()
    }

    /**
     * Leaves every field null.
     */
    constructor() {}
}
