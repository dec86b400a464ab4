/*
 * Three nested Parcelable layers wrap a team member listing: TeamMemberListModel holds one
 * TeamMemberData, which holds a list of TeamMemberSectionModel, each carrying a type, a title and
 * a list of TeamMemberModel. Each writeToParcel writes its fields in the order its Parcel
 * constructor reads them, and each layer rebuilds the next through that layer's CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeamMemberListModel : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Passes the caller's flags on to the nested data; a null data is written as a null marker
        // and read back as null.
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    var data: TeamMemberData? = null

    constructor()

    private constructor(`in`: Parcel) {
        // The class loader of TeamMemberData lets Parcel find its CREATOR by reflection.
        data = `in`.readParcelable(TeamMemberData::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<TeamMemberListModel> {
        override fun createFromParcel(parcel: Parcel): TeamMemberListModel {
            return TeamMemberListModel(parcel)
        }

        override fun newArray(size: Int): Array<TeamMemberListModel?> {
            return arrayOfNulls(size)
        }
    }

    class TeamMemberData : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(list)
        }

        override fun describeContents(): Int {
            return 0
        }

        var list: List<TeamMemberSectionModel>? = null

        constructor()

        protected constructor(`in`: Parcel) {
            // createTypedArrayList returns null when the list was written as null, so a null list
            // stays null, unlike the always-filled trophy list in TeamDetailInfoModel.
            list = `in`.createTypedArrayList(TeamMemberSectionModel.CREATOR)
        }

        companion object CREATOR : Parcelable.Creator<TeamMemberData> {
            override fun createFromParcel(parcel: Parcel): TeamMemberData {
                return TeamMemberData(parcel)
            }

            override fun newArray(size: Int): Array<TeamMemberData?> {
                return arrayOfNulls(size)
            }
        }
    }

     class TeamMemberSectionModel: Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(title)
            dest.writeTypedList(data)
        }

         constructor()

        override fun describeContents(): Int {
            return 0
        }

        var type: String? = null
        var title: String? = null
        var data: MutableList<TeamMemberModel>? = null

        protected constructor(`in`: Parcel) {
            type = `in`.readString()
            title = `in`.readString()
            // Read after type and title to match the write order in writeToParcel.
            data = `in`.createTypedArrayList(TeamMemberModel.CREATOR)
        }

        companion object CREATOR : Parcelable.Creator<TeamMemberSectionModel> {
            override fun createFromParcel(parcel: Parcel): TeamMemberSectionModel {
                return TeamMemberSectionModel(parcel)
            }

            override fun newArray(size: Int): Array<TeamMemberSectionModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
