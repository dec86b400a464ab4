/*
 * Carries one list entry's text fields, its statistics list, an end model and result info between
 * Android components through a Parcel. writeToParcel writes the fields in a fixed order, the
 * protected Parcel constructor reads them back in that same order, and CREATOR rebuilds instances.
 * Nested values go through their own Parcelable code.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class PKStartListModel : Parcelable {
    var message: String? = null
    var events_time: String? = null
    var events: String? = null
    var score: String? = null
    var avatar: String? = null
    var player: String? = null
    var events_image: String? = null
    var statistics: List<PKStatisticsModel>? = null
    var endModel: PkEndModel? = null
    var team: String? = null
    var result_info: LeagueResultInfoModel? = null
    //事件 数据
    //ViewType
    var viewType : Int = 0

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.message)
        dest.writeString(this.events_time)
        dest.writeString(this.events)
        dest.writeString(this.score)
        dest.writeString(this.avatar)
        dest.writeString(this.player)
        dest.writeString(this.events_image)
        // writeTypedList writes a null list as a -1 length marker, and createTypedArrayList turns
        // that back into null rather than an empty list.
        dest.writeTypedList(this.statistics)
        dest.writeParcelable(this.endModel, flags)
        dest.writeString(this.team)
        dest.writeParcelable(this.result_info, flags)
    }

    /**
     * Reads must follow exactly the order in writeToParcel. Adding or moving a field on only one
     * side shifts every later read onto the wrong value.
     */
    protected constructor(`in`: Parcel) {
        this.message = `in`.readString()
        this.events_time = `in`.readString()
        this.events = `in`.readString()
        this.score = `in`.readString()
        this.avatar = `in`.readString()
        this.player = `in`.readString()
        this.events_image = `in`.readString()
        this.statistics = `in`.createTypedArrayList(PKStatisticsModel.CREATOR)
        this.endModel = `in`.readParcelable(PkEndModel::class.java!!.getClassLoader())
        this.team = `in`.readString()
        this.result_info = `in`.readParcelable(LeagueResultInfoModel::class.java.getClassLoader())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        const val TYPE_GOALS = "goal"
        const val TYPE_RED = "red"
        const val TYPE_YELLOW = "yellow"

        @JvmField val CREATOR: Parcelable.Creator<PKStartListModel> = object : Parcelable.Creator<PKStartListModel> {
            override fun createFromParcel(source: Parcel): PKStartListModel? {
                return PKStartListModel(source)
            }

            override fun newArray(size: Int): Array<PKStartListModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
