/*
 * Carries a response code, a message and one ThreadEntity payload across a Parcel. writeToParcel
 * writes code, msg and data in that order, and the Parcel constructor reads them back in the same
 * order. CREATOR calls that constructor when Android rebuilds the object, so a field added to one
 * side must be added to the other in the same slot.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ThreadEntityData() : Parcelable {
    var code: Int = 0
    var msg: String? = null
    var data: ThreadEntity? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        msg = parcel.readString()
        // ThreadEntity's class loader lets readParcelable find the nested type. A null data is
        // written as null and read back as null.
        data = parcel.readParcelable(ThreadEntity::class.java.classLoader)
    }


    companion object CREATOR : Parcelable.Creator<ThreadEntityData> {
        override fun createFromParcel(parcel: Parcel): ThreadEntityData {
            return ThreadEntityData(parcel)
        }

        override fun newArray(size: Int): Array<ThreadEntityData?> {
            return arrayOfNulls(size)
        }
    }

}
