/*
 * Parcels a social-account bind result: an Int code, a message and the bound user as a nested
 * Parcelable, all read back in the order they were written.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class SocialBindEntity : Parcelable {


    var code: Int = 0
    var message: String? = null
    var data: UserEntity? = null

    constructor()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) {
        code = parcel.readInt()
        message = parcel.readString()
        // The nested UserEntity is read with its own class loader so the parcel can build it; it
        // comes back null when null was written.
        data = parcel.readParcelable(UserEntity::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<SocialBindEntity> {

        override fun createFromParcel(parcel: Parcel): SocialBindEntity {
            return SocialBindEntity(parcel)
        }

        override fun newArray(size: Int): Array<SocialBindEntity?> {
            return arrayOfNulls(size)
        }
    }

}
