/*
 * Holds one team's profile and record (name, avatar, formation, win/draw/fail counts, score and
 * level strings) and passes it between Android components as a Parcelable. Identity rests on id
 * alone. writeToParcel and the Parcel constructor must list fields in the same order for CREATOR
 * to rebuild the same values.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class PKTeamInfoModel : Parcelable {
    var id = 0
    var username: String? = null
    var avatar: String? = null
    var formation: String? = null
    var tactical: String? = null
    var odds: String? = null
    var win = 0
    var draw = 0
    var fail = 0
    var score: String? = null
    var level: String? = null
    var level_score: String? = null
    var unread: String? = null

    /**
     * Two models with the same id are equal whatever their other fields hold, so a set or map of
     * these keeps only one entry per id.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        return if (other is PKTeamInfoModel) {
            other.id == id
        } else false
    }

    /**
     * Returns id itself, which agrees with equals: equal ids always give equal hashes.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeString(formation)
        dest.writeString(tactical)
        dest.writeString(odds)
        dest.writeInt(win)
        dest.writeInt(draw)
        dest.writeInt(fail)
        dest.writeString(score)
        dest.writeString(level)
        dest.writeString(level_score)
        dest.writeString(unread)
    }

    constructor() {}
    /**
     * Reads fields in the exact order writeToParcel writes them. Swapping two reads of the same
     * type, such as win and draw, would put the values in the wrong fields without any error.
     */
    protected constructor(`in`: Parcel) {
        id = `in`.readInt()
        username = `in`.readString()
        avatar = `in`.readString()
        formation = `in`.readString()
        tactical = `in`.readString()
        odds = `in`.readString()
        win = `in`.readInt()
        draw = `in`.readInt()
        fail = `in`.readInt()
        score = `in`.readString()
        level = `in`.readString()
        level_score = `in`.readString()
        unread = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<PKTeamInfoModel> {
        override fun createFromParcel(parcel: Parcel): PKTeamInfoModel {
            return PKTeamInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PKTeamInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
