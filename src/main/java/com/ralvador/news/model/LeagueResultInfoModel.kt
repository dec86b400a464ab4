/*
 * Holds a match-result summary as mutable fields and moves it across Android Parcels.
 * writeToParcel writes eleven values in a fixed order: five strings, three ints, two strings, then
 * one int. The Parcel constructor, reached through CREATOR.createFromParcel, reads them back in
 * that same order. String fields may be null, and int fields start at 0 when the object is built
 * with the empty constructor.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LeagueResultInfoModel : Parcelable {
    /** 当前比分 */
    var current_score: String? = null
    /** 当前排名 */
    var current_rank: String? = null
    /** 赛果内容 */
    var result_desc: String? = null
    /** 赛果分析 */
    var analyse_text: String? = null
    /** 赔率 */
    var odds: String? = null
    /** 成功率 */
    var success: Int = 0
    /** 走水率 */
    var draw: Int = 0
    /** 失败率 */
    var failure: Int = 0
    /** 主队阵型 */
    var home_formation_url: String? = null
    /** 客队阵型 */
    var guest_formation_url: String? = null
    /** 是否展示排名 */
    var is_rank: Int = 0

    constructor()

    /**
     * Reads must match writeToParcel field for field, in both order and type. Adding, removing or
     * moving a field in only one of the two shifts every later read. For example, swapping success
     * and draw here would load the value written as draw into success.
     */
    protected constructor(`in`: Parcel) {
        current_score = `in`.readString()
        current_rank = `in`.readString()
        result_desc = `in`.readString()
        analyse_text = `in`.readString()
        odds = `in`.readString()
        success = `in`.readInt()
        draw = `in`.readInt()
        failure = `in`.readInt()
        home_formation_url = `in`.readString()
        guest_formation_url = `in`.readString()
        is_rank = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(current_score)
        dest.writeString(current_rank)
        dest.writeString(result_desc)
        dest.writeString(analyse_text)
        dest.writeString(odds)
        dest.writeInt(success)
        dest.writeInt(draw)
        dest.writeInt(failure)
        dest.writeString(home_formation_url)
        dest.writeString(guest_formation_url)
        dest.writeInt(is_rank)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeagueResultInfoModel> {
        override fun createFromParcel(parcel: Parcel): LeagueResultInfoModel {
            return LeagueResultInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<LeagueResultInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
