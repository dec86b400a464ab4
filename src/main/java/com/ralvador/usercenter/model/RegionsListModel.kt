/*
 * Wraps a position and a list of provinces, so the whole region tree of provinces with their
 * cities can be parceled as one object.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable

/**
 *  desc : 区域列表
 */

class RegionsListModel() : Parcelable {
    @JvmField
    var position : Int = 0
    @JvmField
    var regions : MutableList<RegionGsonModel>? = null

    private constructor(input: Parcel): this() {
        this.position = input.readInt()
        // readTypedList fills an existing list, so a fresh one must be set first; regions is
        // therefore never null after unparceling, and position is read before it to match
        // writeToParcel.
        this.regions = mutableListOf()
        input.readTypedList(this.regions, RegionGsonModel.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeTypedList(this.regions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<RegionsListModel> = object : Parcelable.Creator<RegionsListModel> {
            override fun createFromParcel(source: Parcel): RegionsListModel? {
                return RegionsListModel(source)
            }

            override fun newArray(size: Int): Array<RegionsListModel?> {
                return arrayOfNulls(size)
            }

        }
    }

}
