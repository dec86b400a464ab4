/*
 * Holds a numeric code and an optional message for a password change, and lets Android pass it
 * between components as a Parcelable, rebuilt through CREATOR.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable

class ChangePasswordModel() : Parcelable {
    var code: Int = 0
    var message: String? = null
    /**
     * Reads code then message, the same order writeToParcel uses; reversing either side would read
     * the int as a string.
     */
    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangePasswordModel> = object : Parcelable.Creator<ChangePasswordModel> {
            override fun createFromParcel(parcel: Parcel): ChangePasswordModel? {
                return ChangePasswordModel(parcel)
            }

            override fun newArray(size: Int): Array<ChangePasswordModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
