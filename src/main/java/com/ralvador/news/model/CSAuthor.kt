/*
 * Parcelable author made of a username and an avatar link; writeToParcel and the parcel
 * constructor handle the two strings in the same order, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class CSAuthor() : Parcelable
{
    var username: String? = "商城客服"

    var avatar: String? = "https://avatar.example/fastdfs4/M00/8D/81/ChNLklxHhRyAWLy1AABV8ex85Qc777.jpg"

    // Overwrites both defaults with the parceled values, so a null that was written out comes back
    // as null, not as the default.
    protected constructor(parcel: Parcel) : this() {
        username = parcel.readString()
        avatar = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CSAuthor> {
        override fun createFromParcel(parcel: Parcel): CSAuthor {
            return CSAuthor(parcel)
        }

        override fun newArray(size: Int): Array<CSAuthor?> {
            return arrayOfNulls(size)
        }
    }
}
