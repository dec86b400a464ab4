/*
 * Holds an integer id and an optional username and moves them through an Android Parcel, writing
 * and reading id before username; CREATOR calls the private parcel constructor to rebuild an
 * instance.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class AuthorGsonModel() : Parcelable {
    var id: Int = 0
    @JvmField var username: String? = null

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        username = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AuthorGsonModel(id=$id, username=$username)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthorGsonModel> {
            override fun createFromParcel(parcel: Parcel): AuthorGsonModel {
                return AuthorGsonModel(parcel)
            }

            override fun newArray(size: Int): Array<AuthorGsonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
