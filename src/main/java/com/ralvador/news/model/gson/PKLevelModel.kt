/*
 * Holds a score, a level, a name and a scheme, and parcels them as one int followed by three
 * strings.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class PKLevelModel() : Parcelable {
    var score: Int = 0
    var level: String? = null
    var name: String? = null
    var scheme: String? = null

    companion object CREATOR : Parcelable.Creator<PKLevelModel> {
        override fun createFromParcel(parcel: Parcel): PKLevelModel {
            return PKLevelModel(parcel)
        }

        override fun newArray(size: Int): Array<PKLevelModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads score first with readInt, then the strings, matching writeToParcel. Swapping the int
     * and a string would misread every later field.
     */
    protected constructor(`in`: Parcel) : this() {
        score = `in`.readInt()
        level = `in`.readString()
        name = `in`.readString()
        scheme = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(score)
        dest.writeString(level)
        dest.writeString(name)
        dest.writeString(scheme)
    }

    override fun describeContents(): Int {
        return 0
    }
}
