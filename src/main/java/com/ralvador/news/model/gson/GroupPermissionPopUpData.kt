/*
 * Holds five nullable strings for a pop-up: desc, hint, btn_left_scheme, btn_left_text and
 * btn_right_text. They are parcelled in declaration order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GroupPermissionPopUpData() : Parcelable {
    /**
     * Each readString must match the writeString at the same position in writeToParcel; because
     * every field is a string, swapping two lines would silently exchange their values.
     */
    protected constructor(parcel: Parcel) : this() {
        desc = parcel.readString()
        hint = parcel.readString()
        btn_left_scheme = parcel.readString()
        btn_left_text = parcel.readString()
        btn_right_text = parcel.readString()
    }

    var desc: String? = null
    var hint: String? = null
    var btn_left_scheme: String? = null
    var btn_left_text: String? = null
    var btn_right_text: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(hint)
        parcel.writeString(btn_left_scheme)
        parcel.writeString(btn_left_text)
        parcel.writeString(btn_right_text)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupPermissionPopUpData> {
        override fun createFromParcel(parcel: Parcel): GroupPermissionPopUpData {
            return GroupPermissionPopUpData(parcel)
        }

        override fun newArray(size: Int): Array<GroupPermissionPopUpData?> {
            return arrayOfNulls(size)
        }
    }
}
