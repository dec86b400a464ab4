/*
 * Describes one hot-search or shortcut entry with a name, image, scheme and two integer flags, and
 * round-trips it through Android Parcels. The three strings go first and then the two ints, so a
 * new field must be added at the same position in both writeToParcel and the Parcel constructor.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class SearchHotModel : Parcelable {
    var name:String? = null
    var image:String? = null
    var scheme:String? = null
    /**
     * This is a plain Int, so it defaults to 0 and is never null after unparceling.
     */
    var ignore_flag:Int = 0
    var need_login:Int = 0
    constructor() {}

    protected constructor(parcel: Parcel) {
        name = parcel.readString()
        image = parcel.readString()
        scheme = parcel.readString()
        ignore_flag = parcel.readInt()
        need_login = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(image)
        dest.writeString(scheme)
        dest.writeInt(ignore_flag)
        dest.writeInt(need_login)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchHotModel> {
        override fun createFromParcel(parcel: Parcel): SearchHotModel {
            return SearchHotModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchHotModel?> {
            return arrayOfNulls(size)
        }
    }

}
