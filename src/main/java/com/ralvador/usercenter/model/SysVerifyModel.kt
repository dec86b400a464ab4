/*
 * Carries a verification result: a token, a success flag and the verified user, parcelable with
 * the user nested as its own Parcelable. Writing goes token, flag, user, and the parcel
 * constructor reads in that same order, handing the user part to UserVerify's CREATOR.
 */
package com.ralvador.usercenter.model

import android.os.Parcel
import android.os.Parcelable

class SysVerifyModel() : Parcelable {

    var verify_token: String? = null
    var success: Boolean = false
    var user: UserVerify? = null

    protected constructor(parcel: Parcel) : this() {
        verify_token = parcel.readString()
        // The flag travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        success = parcel.readByte() != 0.toByte()
        // UserVerify's class loader lets readParcelable find and build the nested class; a user
        // written as null comes back as null.
        user = parcel.readParcelable(UserVerify::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verify_token)
        parcel.writeByte(if (success) 1 else 0)
        // writeParcelable records the class name ahead of the user's fields, and readParcelable
        // uses that name to pick the creator.
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class UserVerify() : Parcelable {
        var id: String? = null
        var username: String? = null
        var avatar: String? = null
        var phone: String? = null

        /**
         * Reads the four strings in the order writeToParcel writes them: id, username, avatar,
         * phone.
         */
        protected constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            username = parcel.readString()
            avatar = parcel.readString()
            phone = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(username)
            parcel.writeString(avatar)
            parcel.writeString(phone)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserVerify> = object : Parcelable.Creator<UserVerify> {
                override fun createFromParcel(parcel: Parcel): UserVerify? {
                    return UserVerify(parcel)
                }

                override fun newArray(size: Int): Array<UserVerify?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SysVerifyModel> = object : Parcelable.Creator<SysVerifyModel> {
            override fun createFromParcel(parcel: Parcel): SysVerifyModel? {
                return SysVerifyModel(parcel)
            }

            override fun newArray(size: Int): Array<SysVerifyModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
