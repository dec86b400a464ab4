/*
 * Holds one team member's details and flattens them into an Android Parcel. CREATOR rebuilds an
 * instance through the private Parcel constructor, so the write side and the read side must stay
 * in step.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeamMemberModel() : Parcelable {

    @JvmField
    var shirtnumber = -1

    var person_id = 0
    @JvmField
    var person_name: String? = null
    @JvmField
    var goals = 0
    @JvmField
    var type: String? = null
    @JvmField
    var person_logo: String? = null
    @JvmField
    var scheme: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here puts person_id first, which differs from declaration order. The
        // Parcel constructor reads the same sequence, so changing one side alone misreads every
        // later value.
        dest.writeInt(person_id)
        dest.writeString(person_name)
        dest.writeInt(shirtnumber)
        dest.writeInt(goals)
        dest.writeString(type)
        dest.writeString(person_logo)
        dest.writeString(scheme)
    }

    companion object CREATOR : Parcelable.Creator<TeamMemberModel> {
        override fun createFromParcel(parcel: Parcel): TeamMemberModel {
            return TeamMemberModel(parcel)
        }

        override fun newArray(size: Int): Array<TeamMemberModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this() {
        person_id = parcel.readInt()
        person_name = parcel.readString()
        shirtnumber = parcel.readInt()
        goals = parcel.readInt()
        type = parcel.readString()
        person_logo = parcel.readString()
        scheme = parcel.readString()
    }
}
