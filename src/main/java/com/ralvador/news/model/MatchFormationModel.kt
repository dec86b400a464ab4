/*
 * Carries two team objects plus a flag and match-day text fields, and moves them through an
 * Android Parcel. writeToParcel and the Parcel constructor share one field order, and the two
 * MatchTeamModel values go through writeParcelable, so each team uses its own Parcelable code.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchFormationModel() : Parcelable {


    var team_A: MatchTeamModel? = null
    var team_B: MatchTeamModel? = null

    var formationFlag: Boolean = false
    var referee: String? = null
    var field: String? = null
    var attendance_rate: String? = null
    var weather: String? = null
    var temperature: String? = null

    /**
     * Order must mirror writeToParcel: team_A, team_B, the flag byte, then the five strings. A
     * team written as null reads back as null.
     */
    protected constructor(source: Parcel) : this() {
        this.team_A = source.readParcelable<MatchTeamModel>(MatchTeamModel::class.java.classLoader)
        this.team_B = source.readParcelable<MatchTeamModel>(MatchTeamModel::class.java.classLoader)
        // The flag is stored as a byte of 1 or 0. Any non-zero byte reads back as true.
        this.formationFlag = source.readByte().toInt() != 0
        this.referee = source.readString()
        this.field = source.readString()
        this.attendance_rate = source.readString()
        this.weather = source.readString()
        this.temperature = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.team_A, flags)
        dest.writeParcelable(this.team_B, flags)
        dest.writeByte(if (this.formationFlag) 1.toByte() else 0.toByte())
        dest.writeString(this.referee)
        dest.writeString(this.field)
        dest.writeString(this.attendance_rate)
        dest.writeString(this.weather)
        dest.writeString(this.temperature)
    }

    companion object CREATOR : Parcelable.Creator<MatchFormationModel> {
        override fun createFromParcel(parcel: Parcel): MatchFormationModel {
            return MatchFormationModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchFormationModel?> {
            return arrayOfNulls(size)
        }
    }
}
