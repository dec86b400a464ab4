/*
 * Holds one page of a talk listing and moves it through a Parcel: three cursor strings (prev,
 * fresh and next), the max and min bounds, a page number, a list of articles and an optional
 * HotTopicModel. The constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.ralvador.news.model.gson.talk

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.HotTopicModel
import com.ralvador.news.model.gson.NewsGsonModel

class TalkGsonData() : Parcelable {

    var prev: String? = null
    var fresh: String? = null
    var next: String? = null
    var max: Long = 0
    var min: Long = 0
    var page: Int = 0
    var articles: List<NewsGsonModel>? = null
    var add_in_menu: HotTopicModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.prev)
        dest.writeString(this.fresh)
        dest.writeString(this.next)
        dest.writeLong(this.max)
        dest.writeLong(this.min)
        dest.writeInt(this.page)
        // writeTypedList writes a count and then each element through that element's own
        // writeToParcel; a null list is written as a count of -1.
        dest.writeTypedList(this.articles)
        dest.writeParcelable(this.add_in_menu, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.prev = parcel.readString()
        this.fresh = parcel.readString()
        this.next = parcel.readString()
        this.max = parcel.readLong()
        this.min = parcel.readLong()
        this.page = parcel.readInt()
        // createTypedArrayList returns null for a count of -1, so a null articles list stays null
        // after the round trip. Each element is rebuilt by NewsGsonModel.CREATOR.
        this.articles = parcel.createTypedArrayList(NewsGsonModel.CREATOR)
        this.add_in_menu = parcel.readParcelable<HotTopicModel>(HotTopicModel::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TalkGsonData> {
        override fun createFromParcel(parcel: Parcel): TalkGsonData {
            return TalkGsonData(parcel)
        }

        override fun newArray(size: Int): Array<TalkGsonData?> {
            return arrayOfNulls(size)
        }
    }
}
