/*
 * Holds a team id and name, a type and three date strings (start, expected end and end) kept as
 * plain text, and flattens them into a Parcel.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class InjuryInfoModel() : Parcelable {
    var team_id = 0
    var team_name: String? = null
    var type: String? = null
    var start_date: String? = null
    var expected_end_date: String? = null
    var end_date: String? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(team_id)
        dest.writeString(team_name)
        dest.writeString(type)
        dest.writeString(start_date)
        dest.writeString(expected_end_date)
        dest.writeString(end_date)
    }

    /**
     * Private, so instances come from a Parcel only through CREATOR; the int is read first to
     * match writeToParcel.
     */
    private constructor(parcel: Parcel) : this() {
        team_id = parcel.readInt()
        team_name = parcel.readString()
        type = parcel.readString()
        start_date = parcel.readString()
        expected_end_date = parcel.readString()
        end_date = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InjuryInfoModel> = object : Parcelable.Creator<InjuryInfoModel> {
            override fun createFromParcel(source: Parcel): InjuryInfoModel {
                return InjuryInfoModel(source)
            }

            override fun newArray(size: Int): Array<InjuryInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
