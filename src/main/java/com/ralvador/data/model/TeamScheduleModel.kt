/*
 * Holds a team's season list and its matches, and carries both across Android components as a
 * Parcelable. The two lists are written with writeTypedList and read back with
 * createTypedArrayList, using the CREATOR of SeasonListModel and of MatchEntity respectively.
 * SeasonListModel parcels its own fields, storing its boolean as a single byte. Reads follow the
 * write order exactly.
 */
package com.ralvador.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.entity.MatchEntity

class TeamScheduleModel() : Parcelable {
    var season_list: List<SeasonListModel>? = null
    var data: List<MatchEntity>? = null

    /**
     * season_list is written before data. Swapping them here without swapping the reads would
     * decode each list with the wrong CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeTypedList(this.season_list)
        parcel.writeTypedList(this.data)
    }

    /**
     * createTypedArrayList returns null for a list written as null. Otherwise it builds a new
     * ArrayList element by element through the given CREATOR.
     */
    protected constructor(parcel: Parcel) : this() {
        this.season_list = parcel.createTypedArrayList(SeasonListModel.CREATOR)
        this.data = parcel.createTypedArrayList(MatchEntity.CREATOR)
    }

    class SeasonListModel() : Parcelable {
        var name: String? = null
        var url: String? = null
        var sort: Int = 0
        var current: Boolean = false

        /**
         * Parcel here has no boolean writer, so current is stored as one byte: 1 for true, 0 for
         * false.
         */
        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(this.name)
            parcel.writeString(this.url)
            parcel.writeInt(this.sort)
            parcel.writeByte(if (this.current) 1.toByte() else 0.toByte())
        }

        protected constructor(parcel: Parcel) : this() {
            this.name = parcel.readString()
            this.url = parcel.readString()
            this.sort = parcel.readInt()
            // Any nonzero byte reads back as true. The value 1 written above gives true, and 0
            // gives false.
            this.current = parcel.readByte() != 0.toByte()
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SeasonListModel> = object : Parcelable.Creator<SeasonListModel> {
                override fun createFromParcel(parcel: Parcel): SeasonListModel {
                    return SeasonListModel(parcel)
                }

                override fun newArray(size: Int): Array<SeasonListModel?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamScheduleModel> = object : Parcelable.Creator<TeamScheduleModel> {
            override fun createFromParcel(parcel: Parcel): TeamScheduleModel {
                return TeamScheduleModel(parcel)
            }

            override fun newArray(size: Int): Array<TeamScheduleModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
