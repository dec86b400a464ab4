/*
 * Extends NewsGsonModel with a w and h pair and parcels them after the parent's fields.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class NewsAdsGsonModel : NewsGsonModel {
    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(this.w)
        dest.writeInt(this.h)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the parent's fields first through super and then w and h, matching writeToParcel; the
     * property initializers run before this body, so the values from the parcel are not reset to
     * 0.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        this.w = `in`.readInt()
        this.h = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<NewsAdsGsonModel> {
        override fun createFromParcel(parcel: Parcel): NewsAdsGsonModel {
            return NewsAdsGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsAdsGsonModel?> {
            return arrayOfNulls(size)
        }
    }

    var w: Int = 0
    var h: Int = 0
}
