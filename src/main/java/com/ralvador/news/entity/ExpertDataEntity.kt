/*
 * Parcels a record of string fields plus two lists, red and win, whose elements are themselves
 * ExpertDataEntity, so one parcel can carry a tree of these objects.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ExpertDataEntity() : Parcelable {
    var red_rate:String? = null
    var max_red:String? = null
    var id:String? = null
    var name:String? = null
    var avatar:String? = null
    var tag:String? = null
    var tag_color:String? = null
    var red:List<ExpertDataEntity>? = null
    var win:List<ExpertDataEntity>? = null

    /**
     * Reads in the same order writeToParcel writes, with both lists first and then the seven
     * strings. Reordering either side shifts every later field.
     */
    protected constructor(parcel: Parcel) : this() {
        // CREATOR here is this class's own companion, so each element is rebuilt recursively. A
        // null list written by writeTypedList reads back as null.
        red = parcel.createTypedArrayList(CREATOR)
        win = parcel.createTypedArrayList(CREATOR)
        id = parcel.readString()
        name = parcel.readString()
        avatar = parcel.readString()
        max_red = parcel.readString()
        red_rate = parcel.readString()
        tag = parcel.readString()
        tag_color = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(red)
        parcel.writeTypedList(win)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(max_red)
        parcel.writeString(red_rate)
        parcel.writeString(tag)
        parcel.writeString(tag_color)
    }

    companion object CREATOR : Parcelable.Creator<ExpertDataEntity> {
        override fun createFromParcel(parcel: Parcel): ExpertDataEntity {
            return ExpertDataEntity(parcel)
        }

        override fun newArray(size: Int): Array<ExpertDataEntity?> {
            return arrayOfNulls(size)
        }
    }

}
