/*
 * Carries the result of a posting-permission check, made up of an error code and two messages, as
 * a Parcelable.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 发帖权限实体类
 */
class PublishAccessEntity() : Parcelable {
    var errMesg: String? = null
    var errCode: Int = 0
    var message: String? = null

    /**
     * Reads errCode first, unlike the declaration order, because writeToParcel writes it first;
     * both methods must keep the same order.
     */
    protected constructor(parcel: Parcel) : this() {
        errCode = parcel.readInt()
        errMesg = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errCode)
        parcel.writeString(errMesg)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable lookup finds this companion as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<PublishAccessEntity> {
        override fun createFromParcel(parcel: Parcel): PublishAccessEntity {
            return PublishAccessEntity(parcel)
        }

        override fun newArray(size: Int): Array<PublishAccessEntity?> {
            return arrayOfNulls(size)
        }
    }
}
