/*
 * Holds one local notification record in mutable fields and carries it between Android components
 * as a Parcel. The protected Parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them, and the CREATOR companion calls that constructor. A field added on
 * one side must be added at the same position on the other, or every later field reads shifted
 * values.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class LocalNotifyEntity constructor() : Parcelable {
    var id: Int = 0
    var type: String? = null
    var time: Long = 0
    var depends_type: String? = null
    var depends_begin: Long = 0
    var depends_end: Long = 0
    var link: String? = null
    var created_at: String? = null
    var title: String? = null
    var updated_at: String? = null
    var deleted_at: String? = null
    var content: String? = null

    /**
     * Each read must match writeToParcel's type and position. A string written as null reads back
     * as null.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readString()
        time = parcel.readLong()
        depends_type = parcel.readString()
        depends_begin = parcel.readLong()
        depends_end = parcel.readLong()
        link = parcel.readString()
        created_at = parcel.readString()
        title = parcel.readString()
        updated_at = parcel.readString()
        deleted_at = parcel.readString()
        content = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(type)
        dest.writeLong(time)
        dest.writeString(depends_type)
        dest.writeLong(depends_begin)
        dest.writeLong(depends_end)
        dest.writeString(link)
        dest.writeString(created_at)
        dest.writeString(title)
        dest.writeString(updated_at)
        dest.writeString(deleted_at)
        dest.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the platform finds it when unparcelling; newArray returns
     * an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<LocalNotifyEntity> {
        override fun createFromParcel(parcel: Parcel): LocalNotifyEntity {
            return LocalNotifyEntity(parcel)
        }

        override fun newArray(size: Int): Array<LocalNotifyEntity?> {
            return arrayOfNulls(size)
        }
    }

}
