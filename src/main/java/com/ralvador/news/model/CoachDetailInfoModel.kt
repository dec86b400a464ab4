/*
 * Bundles a coach's base info, team info and two lists, trophies and career entries, so they can
 * travel through a Parcel. Both writing and reading use the order base_info, team_info,
 * trophy_info, career_info, which differs from the order the properties are declared in.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class CoachDetailInfoModel : Parcelable {
    var base_info: PlayerInfoModel? = null
    var trophy_info: List<TrophyInfoListModel>? = null
    var career_info: List<CareerModel>? = null
    var team_info: CoachModel? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(base_info, 0)
        dest.writeParcelable(team_info, 0)
        dest.writeTypedList(trophy_info)
        dest.writeTypedList(career_info)
    }

    constructor() {}

    private constructor(`in`: Parcel) {
        base_info = `in`.readParcelable(PlayerInfoModel::class.java.classLoader)
        // Both lists are created empty first so readTypedList can fill them; after unparceling
        // they are never null.
        trophy_info = ArrayList()
        career_info = ArrayList()
        // team_info is read second because writeToParcel writes it second, before the lists.
        team_info = `in`.readParcelable(CoachModel::class.java.classLoader)
        `in`.readTypedList(trophy_info!!, TrophyInfoListModel.CREATOR)
        `in`.readTypedList(career_info!!, CareerModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<CoachDetailInfoModel> {
        override fun createFromParcel(source: Parcel): CoachDetailInfoModel {
            return CoachDetailInfoModel(source)
        }

        override fun newArray(size: Int): Array<CoachDetailInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
