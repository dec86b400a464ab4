/*
 * Parcelable career entry with a team id, a team name and start and end dates. The private parcel
 * constructor is reachable only through CREATOR and reads the fields in the order writeToParcel
 * writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 生涯
 */
class CareerModel() : Parcelable {
    var team_id:Int = 0
    var team_name: String? = null
    /**
     * Dates stay raw strings; nothing here parses or checks them.
     */
    var start_date: String?= null
    var end_date: String?= null

    private constructor(parcel: Parcel) : this() {
        team_id = parcel.readInt()
        team_name = parcel.readString()
        start_date = parcel.readString()
        end_date = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(team_id)
        parcel.writeString(team_name)
        parcel.writeString(start_date)
        parcel.writeString(end_date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CareerModel> {
        override fun createFromParcel(parcel: Parcel): CareerModel {
            return CareerModel(parcel)
        }

        override fun newArray(size: Int): Array<CareerModel?> {
            return arrayOfNulls(size)
        }
    }
}
