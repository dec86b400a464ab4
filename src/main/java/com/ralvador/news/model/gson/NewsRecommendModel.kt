package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

/**
 * Groups a list of NewsGsonModel items with a type string, and parcels them as a typed list
 * followed by the string.
 */
class NewsRecommendModel() : Parcelable {
    @JvmField var list: List<NewsGsonModel>? = null
    var type: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
        dest.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createTypedArrayList builds each item with NewsGsonModel.CREATOR. A null list written by
     * writeTypedList comes back as null rather than empty.
     */
    protected constructor(`in`: Parcel) : this() {
        list = `in`.createTypedArrayList(NewsGsonModel.CREATOR)
        type = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<NewsRecommendModel> {
        override fun createFromParcel(parcel: Parcel): NewsRecommendModel {
            return NewsRecommendModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsRecommendModel?> {
            return arrayOfNulls(size)
        }
    }
}
