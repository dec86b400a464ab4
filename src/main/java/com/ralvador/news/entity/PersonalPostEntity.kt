/*
 * Holds one page of personal posts: a next-page cursor and two lists of NewsGsonModel items, which
 * it flattens into a Parcel. writeToParcel and the Parcel constructor must handle next, articles
 * and topic_list in the same order, because Parcel data carries no field names.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.gson.NewsGsonModel

class PersonalPostEntity() : Parcelable {

    var next: String? = null

    var articles: ArrayList<NewsGsonModel>? = null

    var topic_list: ArrayList<NewsGsonModel>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(next)
        dest.writeTypedList(articles)
        dest.writeTypedList(topic_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalPostEntity> {
        override fun createFromParcel(parcel: Parcel): PersonalPostEntity {
            return PersonalPostEntity(parcel)
        }

        override fun newArray(size: Int): Array<PersonalPostEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null list written by writeTypedList comes back as null here, not as an empty list.
     */
    protected constructor(parcel: Parcel) : this() {
        next = parcel.readString()
        articles = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
        topic_list = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
    }
}
