/*
 * Groups several string fields, two nested team objects, two lists of PKLevelModel and a
 * CoterieModel, and carries them through an Android Parcel. The parcel order is not the
 * declaration order: rest_tips is written and read after group, so writeToParcel and the parcel
 * constructor must be changed together to keep their sequences identical.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class CoterieInfoModel() : Parcelable {
    var rest: String? = null
    var have_team: String? = null
    var rest_tips: String? = null
    var myteam: CoterieTeamModel? = null
    var my_team: PKTeamInfoModel? = null
    var levels: List<PKLevelModel>? = null
    var redirect: List<PKLevelModel>? = null
    var group: CoterieModel? = null
    var title: String? = null
    var slogan: String? = null
    var is_show: String? = null

    protected constructor(parcel: Parcel) : this() {
        rest = parcel.readString()
        have_team = parcel.readString()
        // Each nested object is read with a class loader so the framework can find its CREATOR,
        // and objects that were null when written come back null.
        myteam = parcel.readParcelable(CoterieTeamModel::class.java.classLoader)
        my_team = parcel.readParcelable(CoterieTeamModel::class.java.classLoader)
        // levels and redirect are both rebuilt with PKLevelModel.CREATOR, each from its own
        // length-prefixed list.
        levels = parcel.createTypedArrayList(PKLevelModel.CREATOR)
        redirect = parcel.createTypedArrayList(PKLevelModel.CREATOR)
        group = parcel.readParcelable(CoterieModel::class.java.classLoader)
        rest_tips = parcel.readString()
        title = parcel.readString()
        slogan = parcel.readString()
        is_show = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rest)
        parcel.writeString(have_team)
        // Nested objects are written with flags 0 rather than the flags passed to this method.
        parcel.writeParcelable(myteam, 0)
        parcel.writeParcelable(my_team, 0)
        parcel.writeTypedList(levels)
        parcel.writeTypedList(redirect)
        parcel.writeParcelable(group, 0)
        parcel.writeString(rest_tips)
        parcel.writeString(title)
        parcel.writeString(slogan)
        parcel.writeString(is_show)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoterieInfoModel> {
            override fun createFromParcel(parcel: Parcel): CoterieInfoModel {
                return CoterieInfoModel(parcel)
            }

            override fun newArray(size: Int): Array<CoterieInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
