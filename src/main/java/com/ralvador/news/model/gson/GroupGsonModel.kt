/*
 * Describes a group by id, title, description, thumbnail, type, star count and status, with a
 * toString for logging and Parcelable support that writes and reads these seven values in matching
 * order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GroupGsonModel() : Parcelable {
    protected constructor(parcel: Parcel) : this() {
        // Ints and strings are read in write order; id and star default to 0 when an object is
        // built without a Parcel.
        id = parcel.readInt()
        title = parcel.readString()
        describe = parcel.readString()
        thumb = parcel.readString()
        type = parcel.readString()
        star = parcel.readInt()
        status = parcel.readString()
    }

    var id: Int = 0
    var title: String? = null
    var describe: String? = null
    var thumb: String? = null
    var type: String? = null
    var star: Int = 0
    var status: String? = null

    /**
     * Lists every field, so a field added to the class must be added here as well.
     */
    override fun toString(): String {
        return "GroupGsonModel(id=$id, title=$title, describe=$describe, thumb=$thumb, type=$type, star=$star, status=$status)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(describe)
        parcel.writeString(thumb)
        parcel.writeString(type)
        parcel.writeInt(star)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupGsonModel> {
        override fun createFromParcel(parcel: Parcel): GroupGsonModel {
            return GroupGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
