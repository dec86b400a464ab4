/*
 * Holds a region id and phrase. It can be parceled between Android components and also serialized
 * with Java serialization.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class RegionModel() : Parcelable, Serializable {
    var id: Int = 0
    @JvmField
    var phrase: String? = null


    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(id)
        parcel.writeString(phrase)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parameter is written `in` in backticks because in is a Kotlin keyword; it reads id, then
     * phrase, matching writeToParcel.
     */
    private constructor(`in`: Parcel) : this() {
        id = `in`.readInt()
        phrase = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<RegionModel> {
        override fun createFromParcel(parcel: Parcel): RegionModel {
            return RegionModel(parcel)
        }

        override fun newArray(size: Int): Array<RegionModel?> {
            return arrayOfNulls(size)
        }
    }


}
