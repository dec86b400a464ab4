/*
 * Holds a report's title and its published_at value as strings and moves them through a Parcel. It
 * writes published_at before title and reads them back in that same order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class ReportGsonModel : Parcelable {
    var published_at: String? = null
    var title: String? = null

    constructor() {}
    /**
     * Either field may be null, because readString returns null wherever null was written.
     */
    protected constructor(`in`: Parcel) {
        published_at = `in`.readString()
        title = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(published_at)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ReportGsonModel> {
        override fun createFromParcel(parcel: Parcel): ReportGsonModel {
            return ReportGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<ReportGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
