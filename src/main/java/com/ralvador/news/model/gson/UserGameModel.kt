package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class UserGameModel() : Parcelable {

    var avatar: String? = null

    var lineups: String? = null

    var worth: String? = null

    var dqd_league_rank: String? = null

    var url: String? = null

    /**
     * The Parcel constructor reads these five strings back in this same order. Since all are
     * strings, swapping two lines on one side silently swaps their values with no error.
     */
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
