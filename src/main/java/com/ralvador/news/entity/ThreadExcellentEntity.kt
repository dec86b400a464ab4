/*
 * Flattens a thread flag record into a Parcel: an int id and two booleans. The booleans are stored
 * as one byte each, because the write side uses writeByte rather than a boolean method. The Parcel
 * constructor reads id, success and isRs in the same order writeToParcel wrote them. CREATOR uses
 * that constructor to rebuild instances.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ThreadExcellentEntity() : Parcelable {
    var id: Int = 0
    var success: Boolean = false
    var isRs: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        // True is written as 1 and false as 0. On read, any nonzero byte becomes true, so a stored
        // 2 would also read as true.
        dest.writeByte(if (this.success) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isRs) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readInt()
        this.success = `in`.readByte().toInt() != 0
        this.isRs = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<ThreadExcellentEntity> {
        override fun createFromParcel(parcel: Parcel): ThreadExcellentEntity {
            return ThreadExcellentEntity(parcel)
        }

        override fun newArray(size: Int): Array<ThreadExcellentEntity?> {
            return arrayOfNulls(size)
        }
    }
}
