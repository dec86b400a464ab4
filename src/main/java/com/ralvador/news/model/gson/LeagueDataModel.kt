/*
 * Holds one row of league data and carries it between Android components as a Parcelable. A row
 * keeps ranking fields such as rank, username, score and my alongside level fields such as slogan,
 * levels, medal_id and level_score, and viewType holds one of the ViewType codes. writeToParcel
 * and the Parcel constructor are a pair that must keep the same field order. The CREATOR companion
 * calls that constructor to rebuild rows, including the ones nested in NewLeagueModel.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class LeagueDataModel : Parcelable {
    var slogan: String? = null
    var levels: List<PKLevelModel>? = null
    var viewType: Int = 0
    var levelType: Int = 0
    var medal_id = 0
    var id: String? = null
    var level_score: String? = null

    constructor()

    /**
     * Row kind codes for viewType, numbered 0 to 5 with no gaps; a new row keeps the default
     * viewType of 0, which equals DATA_TITLE.
     */
    interface ViewType {
        companion object {
            const val DATA_TITLE: Int = 0//竞猜统计
            const val DATA: Int = 1//竞猜数据
            const val LEVEL_PROGRESS: Int = 2//级别进度提示
            const val START_PK: Int = 3//开始竞猜按钮
            const val TAG_LEVEL_GUIDES: Int = 4//级别导向标签
            const val TAG_RANKINGS: Int = 5//排行标签
        }
    }

    /**
     * Codes for levelType start at 1, so the default levelType of 0 matches none of them.
     */
    interface LevelType {
        companion object {
            const val FIRST: Int = 1
            const val SECOND: Int = 2
            const val THIRD: Int = 3
        }
    }

    var rank: String? = null
    var username: String? = null
    var avatar: String? = null
    var level: String? = null
    var odds: String? = null
    var score: String? = null
    //自己
    @get:JvmName("isMy")
    var my: Boolean = false
    var rest: String? = null
    var rest_tips: String? = null

    /**
     * Writes sixteen values in an order that differs from declaration order; the Parcel
     * constructor reads them back in exactly this order, so adding, removing or moving a field
     * must change both, or every later read gets a shifted value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.rank)
        dest.writeString(this.username)
        dest.writeString(this.avatar)
        dest.writeString(this.level)
        dest.writeString(this.odds)
        dest.writeString(this.score)
        dest.writeInt(this.viewType)
        dest.writeInt(this.levelType)
        // my is stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte(if (this.my) 1.toByte() else 0.toByte())
        dest.writeString(this.rest)
        dest.writeString(this.rest_tips)
        dest.writeString(this.slogan)
        // A null levels list is written as a length of -1, which createTypedArrayList turns back
        // into null rather than an empty list.
        dest.writeTypedList(this.levels)
        dest.writeInt(this.medal_id)
        dest.writeString(this.id)
        dest.writeString(this.level_score)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) {
        this.rank = `in`.readString()
        this.username = `in`.readString()
        this.avatar = `in`.readString()
        this.level = `in`.readString()
        this.odds = `in`.readString()
        this.score = `in`.readString()
        this.viewType = `in`.readInt()
        this.levelType = `in`.readInt()
        this.my = `in`.readByte().toInt() != 0
        this.rest = `in`.readString()
        this.rest_tips = `in`.readString()
        this.slogan = `in`.readString()
        this.levels = `in`.createTypedArrayList(PKLevelModel.CREATOR)
        this.medal_id = `in`.readInt()
        this.id = `in`.readString()
        this.level_score = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<LeagueDataModel> {
        override fun createFromParcel(parcel: Parcel): LeagueDataModel {
            return LeagueDataModel(parcel)
        }

        override fun newArray(size: Int): Array<LeagueDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
