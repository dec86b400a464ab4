/*
 * Holds one topic option, with option_id and score as ints plus four nullable strings, and moves
 * it through a Parcel. writeToParcel and the Parcel constructor share one fixed order: int,
 * string, string, string, int, string. The two must be changed together.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * 话题相关
 */
class ExtModel() : Parcelable {
    var option_id: Int = 0
    var option_content: String? = null
    var player_id: String? = null
    var color: String? = null
    var score: Int = 0
    var player_name: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(option_id)
        parcel.writeString(option_content)
        parcel.writeString(player_id)
        parcel.writeString(color)
        parcel.writeInt(score)
        parcel.writeString(player_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An int field never reads back as null; its default of 0 is written and restored like any
     * other value.
     */
    protected constructor(parcel: Parcel) : this() {
        option_id = parcel.readInt()
        option_content = parcel.readString()
        player_id = parcel.readString()
        color = parcel.readString()
        score = parcel.readInt()
        player_name = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ExtModel> {
        override fun createFromParcel(parcel: Parcel): ExtModel {
            return ExtModel(parcel)
        }

        override fun newArray(size: Int): Array<ExtModel?> {
            return arrayOfNulls(size)
        }
    }
}
