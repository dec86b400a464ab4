/*
 * Carries a ranking tab's type, title and url across Parcels, with url exposed both as a plain
 * field and through getUrl.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class RankingTabModel() : Parcelable {

    var type: String? = null
    var title: String? = null
    @JvmField
    var url: String? = null

    /** The tab's table address (the field is plain for the data page's Java reads). */
    fun getUrl(): String? = url

    /**
     * The order here is title, url, type, unlike the declaration order. The Parcel constructor
     * reads the same sequence, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        title = `in`.readString()
        url = `in`.readString()
        type = `in`.readString()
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
