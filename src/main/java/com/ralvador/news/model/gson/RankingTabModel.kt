/*
 * Groups a titled list of rankings and parcels it as a title string followed by the typed list. It
 * reads both back in that order, rebuilding the items through RankingGsonModel.CREATOR.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class RankingTabModel : Parcelable {
    var title: String? = null
    var data: List<RankingGsonModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeTypedList(data)
    }

    constructor() {}
    protected constructor(`in`: Parcel) {
        title = `in`.readString()
        // A null data list stays null after the round trip, and an empty one comes back empty.
        data = `in`.createTypedArrayList(RankingGsonModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<RankingTabModel> {
        override fun createFromParcel(parcel: Parcel): RankingTabModel {
            return RankingTabModel(parcel)
        }

        override fun newArray(size: Int): Array<RankingTabModel?> {
            return arrayOfNulls(size)
        }
    }
}
