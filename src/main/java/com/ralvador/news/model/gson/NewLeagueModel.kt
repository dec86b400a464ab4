/*
 * Bundles a list of LeagueDataModel rows, a separate my row and a next string into one Parcelable;
 * writing and reading follow the same three-step order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class NewLeagueModel() : Parcelable {
    var list: List<LeagueDataModel>? = null
    var my: LeagueDataModel? = null
    var next: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
        dest.writeParcelable(my, flags)
        dest.writeString(next)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        list = `in`.createTypedArrayList(LeagueDataModel.CREATOR)
        // writeParcelable stores the class name ahead of the row, so reading needs a class loader
        // that can find LeagueDataModel; a null my comes back as null.
        my = `in`.readParcelable<LeagueDataModel>(LeagueDataModel::class.java!!.getClassLoader())
        this.next = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<NewLeagueModel> {
        override fun createFromParcel(parcel: Parcel): NewLeagueModel {
            return NewLeagueModel(parcel)
        }

        override fun newArray(size: Int): Array<NewLeagueModel?> {
            return arrayOfNulls(size)
        }
    }
}
