/*
 * Carries a search response (code, msg, next, a nested data of the same type and a group list of
 * SearchModel items) through Android Parcels. The Parcel constructor must read the fields in the
 * same order that writeToParcel writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @desc 搜索
 */
class SearchDataModel: Parcelable {
    var code: String? = null
    var msg: String? = null
    var data: SearchDataModel? = null
    var next: String? = null
    var group: List<SearchModel>? = null
    constructor() {}
    protected constructor(parcel: Parcel) {
        code = parcel.readString()
        msg = parcel.readString()
        // The nested data is rebuilt through this class's CREATOR, so a chain of nested responses
        // is restored one level at a time.
        data = parcel.readParcelable(SearchDataModel::class.java.classLoader)
        next = parcel.readString()
        // This needs SearchModel.CREATOR. A null group written by writeTypedList reads back as
        // null, not as an empty list.
        group = parcel.createTypedArrayList(SearchModel.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(msg)
        dest.writeParcelable(data, flags)
        dest.writeString(next)
        dest.writeTypedList(group)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchDataModel> {
        override fun createFromParcel(parcel: Parcel): SearchDataModel {
            return SearchDataModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
