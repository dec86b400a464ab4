/*
 * Holds one side of a match (an id, a name, formation text and picture, and lists of starting and
 * substitute players) and carries it through Android Parcels. writeToParcel and the Parcel
 * constructor must handle the same six values in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchTeamModel() : Parcelable {
    var team_id = 0
    var formation_pic: String? = null
    /**
     * Starts as an empty list. A null set here is written as a null list and comes back as null,
     * not as an empty list.
     */
    var lineups: List<MatchPersonModel>? = ArrayList()
    var sub: List<MatchPersonModel>? = ArrayList()
    var team_name: String? = null
    var formation: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.team_id)
        dest.writeString(this.formation_pic)
        dest.writeTypedList(lineups)
        dest.writeTypedList(sub)
        dest.writeString(this.team_name)
        dest.writeString(this.formation)
    }

    protected constructor(`in`: Parcel) : this() {
        this.team_id = `in`.readInt()
        this.formation_pic = `in`.readString()
        lineups = `in`.createTypedArrayList(MatchPersonModel.CREATOR)
        sub = `in`.createTypedArrayList(MatchPersonModel.CREATOR)
        this.team_name = `in`.readString()
        this.formation = `in`.readString()
    }

    companion object CREATOR: Parcelable.Creator<MatchTeamModel> {
        override fun createFromParcel(source: Parcel): MatchTeamModel = MatchTeamModel(source)
        override fun newArray(size: Int): Array<MatchTeamModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

}
