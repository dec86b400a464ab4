/*
 * Abstract parcelable base carrying a string code and message; its parcel constructor reads the
 * two strings in the same order that writeToParcel writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

abstract class BaseResponse() : Parcelable
{
    var code: String? = null

    var message: String? = null

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }
}
