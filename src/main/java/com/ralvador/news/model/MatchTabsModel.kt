/*
 * Holds a default-tab string and a list of TabsModel items, and moves both through an Android
 * Parcel. The list is written with writeTypedList and rebuilt through TabsModel.CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchTabsModel() : Parcelable {

    var tabs_default: String? = null
    var list: MutableList<TabsModel>? = null

    protected constructor(source: Parcel) : this() {
        this.tabs_default = source.readString()
        // A null list is written as a count of -1, and createTypedArrayList then returns null. An
        // empty list comes back as an empty ArrayList.
        this.list = source.createTypedArrayList<TabsModel>(TabsModel.CREATOR)
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.tabs_default)
        dest.writeTypedList(this.list)
    }

    companion object CREATOR : Parcelable.Creator<MatchTabsModel> {
        override fun createFromParcel(parcel: Parcel): MatchTabsModel {
            return MatchTabsModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchTabsModel?> {
            return arrayOfNulls(size)
        }
    }
}
