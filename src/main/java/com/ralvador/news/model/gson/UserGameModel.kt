/*
 * Holds five nullable strings and copies them to and from an Android Parcel. Each string is a
 * public @JvmField field paired with hand-written get and set methods, so callers can use either
 * the field or the accessors. writeToParcel and the Parcel constructor handle the strings in the
 * same fixed order, which must stay matched.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class UserGameModel() : Parcelable {

    @JvmField var avatar: String? = null
    fun getAvatar(): String? = avatar
    fun setAvatar(avatar: String?) {
        this.avatar = avatar
    }

    @JvmField var lineups: String? = null
    fun getLineups(): String? = lineups
    fun setLineups(lineups: String?) {
        this.lineups = lineups
    }

    @JvmField var worth: String? = null
    fun getWorth(): String? = worth
    fun setWorth(worth: String?) {
        this.worth = worth
    }

    @JvmField var dqd_league_rank: String? = null
    fun getDqd_league_rank(): String? = dqd_league_rank
    fun setDqd_league_rank(dqd_league_rank: String?) {
        this.dqd_league_rank = dqd_league_rank
    }

    @JvmField var url: String? = null
    fun getUrl(): String? = url
    fun setUrl(url: String?) {
        this.url = url
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.avatar)
        dest.writeString(this.lineups)
        dest.writeString(this.worth)
        dest.writeString(this.dqd_league_rank)
        dest.writeString(this.url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserGameModel> {
        override fun createFromParcel(parcel: Parcel): UserGameModel {
            return UserGameModel(parcel)
        }

        override fun newArray(size: Int): Array<UserGameModel?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(`in`: Parcel) : this() {
        this.avatar = `in`.readString()
        this.lineups = `in`.readString()
        this.worth = `in`.readString()
        this.dqd_league_rank = `in`.readString()
        this.url = `in`.readString()
    }

}
