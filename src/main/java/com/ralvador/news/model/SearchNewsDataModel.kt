/*
 * Groups the search home page's hot and shortcuts lists, both of SearchHotModel, and parcels them
 * as two typed lists.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @desc 搜索首页
 */
class SearchNewsDataModel : Parcelable {
    var hot: MutableList<SearchHotModel>? = null
    var shortcuts:MutableList<SearchHotModel>? = null

    constructor() {}

    protected constructor(parcel: Parcel) {

        // Reads in the same order that writeToParcel writes: hot first, then shortcuts. A list
        // written as null by writeTypedList comes back as null, not as an empty list.
        hot = parcel.createTypedArrayList(SearchHotModel.CREATOR)
        shortcuts = parcel.createTypedArrayList(SearchHotModel.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(hot)
        dest.writeTypedList(shortcuts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchNewsDataModel> {
        override fun createFromParcel(parcel: Parcel): SearchNewsDataModel {
            return SearchNewsDataModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchNewsDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
