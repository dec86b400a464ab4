/*
 * Carries four nullable strings for a related article (id, scheme, icon and title) and writes them
 * to a Parcel as plain strings.
 */
package com.ralvador.news.model.gson.talk

import android.os.Parcel
import android.os.Parcelable

class RelateArticleModel() : Parcelable {

    var id: String? = null

    var scheme: String? = null

    var icon: String? = null

    var title: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.scheme)
        dest.writeString(this.icon)
        dest.writeString(this.title)
    }

    /**
     * The strings are read back in the order writeToParcel wrote them. The Parcel stores no field
     * names, so swapping two reads would quietly put, for example, the icon value into scheme.
     */
    protected constructor(parcel: Parcel) : this() {
        this.id = parcel.readString()
        this.scheme = parcel.readString()
        this.icon = parcel.readString()
        this.title = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RelateArticleModel> {
        override fun createFromParcel(parcel: Parcel): RelateArticleModel {
            return RelateArticleModel(parcel)
        }

        override fun newArray(size: Int): Array<RelateArticleModel?> {
            return arrayOfNulls(size)
        }
    }
}
