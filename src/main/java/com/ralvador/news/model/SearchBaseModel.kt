/*
 * Wraps one SearchNewsDataModel on top of BaseModel and carries it through a Parcel as a nested
 * Parcelable.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class SearchBaseModel : BaseModel, Parcelable {
    var data: SearchNewsDataModel? = null

    constructor() : super() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only data is read back, and the parent is set up by its no-argument constructor; this
     * matches writeToParcel, which writes nothing but data.
     */
    protected constructor(`in`: Parcel) : super() {
        data = `in`.readParcelable<SearchNewsDataModel>(SearchNewsDataModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<SearchBaseModel> {
        override fun createFromParcel(parcel: Parcel): SearchBaseModel {
            return SearchBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchBaseModel?> {
            return arrayOfNulls(size)
        }
    }
}
