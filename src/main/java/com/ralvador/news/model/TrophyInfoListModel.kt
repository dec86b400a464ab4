/*
 * Groups one competition's trophy record and parcels it: its id, name, times count, image string
 * and a list of TrophyInfoModel entries. The Parcel constructor mirrors writeToParcel field by
 * field, and the entries are rebuilt through TrophyInfoModel's CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TrophyInfoListModel : Parcelable {
    var competition_id: Int = 0
    var competition_name: String? = null
    var times: Int = 0
    var trophy_img: String? = null
    var lists: List<TrophyInfoModel>? = null

    constructor() {}

    private constructor(`in`: Parcel) {
        competition_id = `in`.readInt()
        competition_name = `in`.readString()
        times = `in`.readInt()
        trophy_img = `in`.readString()
        // lists is given the new list before reading, so after unparcelling it is non-null even if
        // null was written.
        val list = ArrayList<TrophyInfoModel>()
        lists = list
        `in`.readTypedList(list, TrophyInfoModel.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(competition_id)
        dest.writeString(competition_name)
        dest.writeInt(times)
        dest.writeString(trophy_img)
        dest.writeTypedList(lists)
    }

    companion object CREATOR : Parcelable.Creator<TrophyInfoListModel> {
        override fun createFromParcel(`in`: Parcel): TrophyInfoListModel {
            return TrophyInfoListModel(`in`)
        }

        override fun newArray(size: Int): Array<TrophyInfoListModel?> {
            return arrayOfNulls(size)
        }
    }
}
