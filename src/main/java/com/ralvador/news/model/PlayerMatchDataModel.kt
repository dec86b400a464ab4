/*
 * Holds one player's statistics for a single competition, season and team. Every value, counts
 * included, is a nullable String, so callers parse numbers themselves. The fourteen strings are
 * parceled in a fixed order that the private Parcel constructor repeats.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 球员详情 统计
 */
class PlayerMatchDataModel : Parcelable {
    var competition_id // 赛事id
            : String? = null

    var season_id // 赛季id
            : String? = null

    var team_id // 球队id
            : String? = null

    /**
     * Counts arrive as text. For example, "12" appearances must be converted before any
     * arithmetic, and a missing value stays null.
     */
    var appearances // 登场次数
            : String? = null

    var lineups // 首发次数
            : String? = null

    var goals // 进球
            : String? = null

    var assists // 助攻
            : String? = null

    var penalty_goals // 点球
            : String? = null

    var red_cards // 红卡
            : String? = null

    var competition_name // 赛事名称
            : String? = null

    var yellow_cards // 黄卡
            : String? = null

    var season_name // 赛季名称
            : String? = null

    var team_name // 球队名称
            : String? = null

    var substitute_in // 替补
            : String? = null

    constructor() {}
    /**
     * The write order is ids, then counts, with competition_name, season_name and team_name mixed
     * in among the cards. That order, not the declaration order, is the wire format.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(competition_id)
        dest.writeString(season_id)
        dest.writeString(team_id)
        dest.writeString(appearances)
        dest.writeString(lineups)
        dest.writeString(goals)
        dest.writeString(assists)
        dest.writeString(penalty_goals)
        dest.writeString(red_cards)
        // competition_name sits between red_cards and yellow_cards. The reader at the matching
        // position expects it there.
        dest.writeString(competition_name)
        dest.writeString(yellow_cards)
        dest.writeString(season_name)
        dest.writeString(team_name)
        dest.writeString(substitute_in)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The constructor is private, so only CREATOR can build an instance from a Parcel.
     */
    private constructor(parcel: Parcel) {
        competition_id = parcel.readString()
        season_id = parcel.readString()
        team_id = parcel.readString()
        appearances = parcel.readString()
        lineups = parcel.readString()
        goals = parcel.readString()
        assists = parcel.readString()
        penalty_goals = parcel.readString()
        red_cards = parcel.readString()
        competition_name = parcel.readString()
        yellow_cards = parcel.readString()
        season_name = parcel.readString()
        team_name = parcel.readString()
        substitute_in = parcel.readString()
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to size typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<PlayerMatchDataModel> {
        override fun createFromParcel(parcel: Parcel): PlayerMatchDataModel {
            return PlayerMatchDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayerMatchDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
