/*
 * Holds one person's id, name, shirt number and two position strings, and moves them through an
 * Android Parcel. The two Ints and three strings are written and read in one fixed interleaved
 * order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class MatchPersonModel() : Parcelable {

    var person_id: Int = 0
    var person: String? = null
    var shirtnumber: Int = 0
    var position_x: String? = null
    var position_y: String? = null

    /**
     * Reads int, string, int, string, string, exactly as writeToParcel writes them. Swapping any
     * two reads would misinterpret the bytes, for example reading the name's length as
     * shirtnumber.
     */
    private constructor(source: Parcel) : this() {
        this.person_id = source.readInt()
        this.person = source.readString()
        this.shirtnumber = source.readInt()
        this.position_x = source.readString()
        this.position_y= source.readString()
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.person_id)
        dest.writeString(this.person)
        dest.writeInt(this.shirtnumber)
        dest.writeString(this.position_x)
        dest.writeString(this.position_y)
    }

    companion object CREATOR : Parcelable.Creator<MatchPersonModel> {
        override fun createFromParcel(parcel: Parcel): MatchPersonModel {
            return MatchPersonModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchPersonModel?> {
            return arrayOfNulls(size)
        }
    }
}
