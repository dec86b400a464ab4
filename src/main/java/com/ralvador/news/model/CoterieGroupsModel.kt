/*
 * Holds a page of CoterieModel groups plus a next value. The list is parcelled first and next
 * second, and the reading constructor follows that order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.CoterieModel

class CoterieGroupsModel : Parcelable {
    var groups: List<CoterieModel>? = null
    var next: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList flattens each group with its own writeToParcel and no class name, so
        // reading needs CoterieModel.CREATOR.
        dest.writeTypedList(this.groups)
        dest.writeString(this.next)
    }

    constructor() {}

    protected constructor(`in`: Parcel) {
        // createTypedArrayList returns null when the list was written as null, so a null groups
        // list stays distinct from an empty one.
        this.groups = `in`.createTypedArrayList<CoterieModel>(CoterieModel.CREATOR)
        this.next = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<CoterieGroupsModel> {
        override fun createFromParcel(source: Parcel): CoterieGroupsModel {
            return CoterieGroupsModel(source)
        }

        override fun newArray(size: Int): Array<CoterieGroupsModel?> {
            return arrayOfNulls(size)
        }
    }
}
