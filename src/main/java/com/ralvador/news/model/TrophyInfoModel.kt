/*
 * Holds one trophy entry, a season and a team each given by id and name, and parcels them as two
 * int-then-string pairs. Fields are read back in the order they are written. TrophyInfoListModel
 * uses this CREATOR to rebuild its list of entries.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TrophyInfoModel : Parcelable {
    var season_id: Int = 0
    var season_name: String? = null
    var team_id: Int = 0
    var team_name: String? = null

    constructor() {}

    private constructor(`in`: Parcel) {
        season_id = `in`.readInt()
        season_name = `in`.readString()
        team_id = `in`.readInt()
        team_name = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(season_id)
        dest.writeString(season_name)
        dest.writeInt(team_id)
        dest.writeString(team_name)
    }

    companion object CREATOR : Parcelable.Creator<TrophyInfoModel> {
        override fun createFromParcel(`in`: Parcel): TrophyInfoModel {
            return TrophyInfoModel(`in`)
        }

        override fun newArray(size: Int): Array<TrophyInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
