/*
 * Parcelable bag of fifteen nullable team strings. writeToParcel and the private Parcel
 * constructor move them by position, with no field names, so both must list the fields in the same
 * order; adding or reordering a field on only one side shifts every later value. Null strings
 * survive the round trip as null.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeamInfoModel : Parcelable {
    /**
     * flags is unused because only strings are written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(team_id)
        dest.writeString(team_name)
        dest.writeString(team_en_name)
        dest.writeString(area_id)
        dest.writeString(country)
        dest.writeString(address)
        dest.writeString(email)
        dest.writeString(city)
        dest.writeString(founded)
        dest.writeString(venue_name)
        dest.writeString(venue_capacity)
        dest.writeString(telephone)
        dest.writeString(team_logo)
        dest.writeString(role)
        dest.writeString(shirtnumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    var team_id: String? = null
    var team_name: String? = null
    var team_en_name: String? = null
    var area_id: String? = null
    var country: String? = null
    var address: String? = null
    var email: String? = null
    var city: String? = null
    var founded: String? = null
    var venue_name: String? = null
    var venue_capacity: String? = null
    var telephone: String? = null
    var team_logo: String? = null
    var role: String? = null
    var shirtnumber: String? = null

    constructor()

    private constructor(`in`: Parcel) {
        team_id = `in`.readString()
        team_name = `in`.readString()
        team_en_name = `in`.readString()
        area_id = `in`.readString()
        country = `in`.readString()
        address = `in`.readString()
        email = `in`.readString()
        city = `in`.readString()
        founded = `in`.readString()
        venue_name = `in`.readString()
        venue_capacity = `in`.readString()
        telephone = `in`.readString()
        team_logo = `in`.readString()
        role = `in`.readString()
        shirtnumber = `in`.readString()
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up by
     * reflection, as readParcelable in TeamDetailInfoModel does for base_info.
     */
    companion object CREATOR : Parcelable.Creator<TeamInfoModel> {
        override fun createFromParcel(parcel: Parcel): TeamInfoModel {
            return TeamInfoModel(parcel)
        }

        /**
         * Returns an array of size nulls for Parcel to fill.
         */
        override fun newArray(size: Int): Array<TeamInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
