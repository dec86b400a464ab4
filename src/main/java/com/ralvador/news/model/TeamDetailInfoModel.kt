/*
 * Parcelable pair of a team's base info and its trophy list: writeToParcel writes base_info and
 * then trophy_info, and the private Parcel constructor, reached through CREATOR, reads them back
 * in that same order, which must stay in step.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeamDetailInfoModel : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(base_info, 0)
        dest.writeTypedList(trophy_info)
    }

    override fun describeContents(): Int {
        return 0
    }

    var base_info: TeamInfoModel? = null
    var trophy_info: MutableList<TrophyInfoListModel>? = null

    constructor()

    private constructor(`in`: Parcel) {
        base_info = `in`.readParcelable(TeamInfoModel::class.java.classLoader)
        trophy_info = ArrayList()
        // Filling a freshly created list means trophy_info is never null after unparceling.
        `in`.readTypedList(trophy_info!!, TrophyInfoListModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<TeamDetailInfoModel> {
        override fun createFromParcel(parcel: Parcel): TeamDetailInfoModel {
            return TeamDetailInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<TeamDetailInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
