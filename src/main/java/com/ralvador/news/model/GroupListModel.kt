/*
 * Wraps a GroupDataModel with a message string and an integer code, and parcels them in the order
 * data, message, code, which the Parcel constructor must read back in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GroupListModel() : Parcelable {
    var data: GroupDataModel? = null
    var message: String? = null
    var code = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        dest.writeString(message)
        dest.writeInt(code)
    }

    constructor(parcel: Parcel) : this() {
        // The class loader is needed to find GroupDataModel's CREATOR; a null data reads back as
        // null.
        data = parcel.readParcelable(GroupDataModel::class.java.classLoader)
        message = parcel.readString()
        code = parcel.readInt()
    }


    companion object CREATOR : Parcelable.Creator<GroupListModel> {
        override fun createFromParcel(parcel: Parcel): GroupListModel {
            return GroupListModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupListModel?> {
            return arrayOfNulls(size)
        }
    }
}
