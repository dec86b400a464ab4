/*
 * Holds one league entry, with its type, id, name, open flag, group count and a list of
 * CoterieModel groups, and passes it through a Parcel. writeToParcel and the Parcel constructor
 * must list the fields in the same order, and the CREATOR companion calls that constructor.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class LeagueModel() : Parcelable {
    var type = 0
    var isOpen = false
    var id = 0
    var name: String? = null
    var groups_total = 0
    var groups: MutableList<CoterieModel>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.groups_total)
        dest.writeTypedList(this.groups)
        // isOpen is written last, after the group list, as a 1 or 0 byte, which is where the
        // constructor reads it.
        dest.writeByte(if (this.isOpen) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        this.type = `in`.readInt()
        this.id = `in`.readInt()
        this.name = `in`.readString()
        this.groups_total = `in`.readInt()
        this.groups = `in`.createTypedArrayList(CoterieModel.CREATOR)
        this.isOpen = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<LeagueModel> {
        override fun createFromParcel(parcel: Parcel): LeagueModel {
            return LeagueModel(parcel)
        }

        override fun newArray(size: Int): Array<LeagueModel?> {
            return arrayOfNulls(size)
        }
    }
}
