/*
 * Holds user profile fields for display and follow state, passed between components as a Parcel.
 * Seven strings are written in order, followed by the follow flag as one byte. The Parcel
 * constructor reads them back in that same sequence.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class UserParamsEntity : Parcelable {
    /**
     * 头像
     */
    var avatar: String? = null
    /**
     * 昵称
     */
    var nickname: String? = null
    var user_id: String? = null
    /**
     * 昵称
     */
    var name: String? = null
    /**
     * 勋章
     */
    var medal_url: String? = null
    var intro: String? = null
    /**
     * Kept last in the Parcel even though it is declared before icon. Moving only the write or
     * only the read shifts every later value.
     */
    var isHas_follow: Boolean = false
    var icon: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.avatar)
        dest.writeString(this.nickname)
        dest.writeString(this.user_id)
        dest.writeString(this.name)
        dest.writeString(this.medal_url)
        dest.writeString(this.intro)
        dest.writeString(this.icon)
        // Encoded as one byte, with true as 1 and false as 0. The reader treats any nonzero byte
        // as true.
        dest.writeByte((if (this.isHas_follow) 1 else 0).toByte())
    }

    constructor() {
    }

    protected constructor(`in`: Parcel) {
        this.avatar = `in`.readString()
        this.nickname = `in`.readString()
        this.user_id = `in`.readString()
        this.name = `in`.readString()
        this.medal_url = `in`.readString()
        this.intro = `in`.readString()
        this.icon = `in`.readString()
        this.isHas_follow = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<UserParamsEntity> {
        override fun createFromParcel(parcel: Parcel): UserParamsEntity {
            return UserParamsEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserParamsEntity?> {
            return arrayOfNulls(size)
        }
    }
}
