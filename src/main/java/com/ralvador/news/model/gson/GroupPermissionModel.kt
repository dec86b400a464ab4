/*
 * Wraps a single optional pop-up object so it can be parcelled; popup is the only state and is
 * written and read as a nested Parcelable.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GroupPermissionModel() : Parcelable {
    protected constructor(parcel: Parcel) : this() {
        // Uses the pop-up class's class loader to find its CREATOR; a popup written as null reads
        // back as null.
        popup = parcel.readParcelable(GroupPermissionPopUpData::class.java.classLoader)
    }

    var popup: GroupPermissionPopUpData? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.popup, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupPermissionModel> {
        override fun createFromParcel(parcel: Parcel): GroupPermissionModel {
            return GroupPermissionModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupPermissionModel?> {
            return arrayOfNulls(size)
        }
    }
}
