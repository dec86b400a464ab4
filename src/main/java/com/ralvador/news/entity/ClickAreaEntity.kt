/*
 * Parcels three ints (daily_num, extend_bottom, extend_top) that all default to 0; the write and
 * read sides use the same order, and CREATOR builds instances from a Parcel.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ClickAreaEntity() : Parcelable {

    var daily_num: Int = 0
    var extend_bottom: Int = 0
    var extend_top: Int = 0
    /**
     * Read order must match writeToParcel exactly, and because all three fields are ints, a
     * swapped order would go unnoticed and silently exchange values.
     */
    protected constructor(`in`: Parcel) : this() {
        this.daily_num = `in`.readInt()
        this.extend_bottom = `in`.readInt()
        this.extend_top = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.daily_num)
        dest.writeInt(this.extend_bottom)
        dest.writeInt(this.extend_top)
    }

    companion object CREATOR : Parcelable.Creator<ClickAreaEntity> {
        override fun createFromParcel(source: Parcel): ClickAreaEntity {
            return ClickAreaEntity(source)
        }

        override fun newArray(size: Int): Array<ClickAreaEntity?> {
            return arrayOfNulls(size)
        }
    }
}
