/*
 * Holds a tag title with its scheme and can travel by Java serialization or by Parcel. The Parcel
 * path writes title, then scheme, and reads them back in that order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class UserExpertInfoEntity() : Parcelable, Serializable {
    // 标签名称
    var title: String? = null
    // 标签跳转
    var scheme: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.scheme)
    }

    /**
     * Reached through CREATOR.createFromParcel. Chaining to this() runs the field initialisers
     * before the reads overwrite them.
     */
    protected constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.scheme = `in`.readString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UserExpertInfoEntity> {
        override fun createFromParcel(parcel: Parcel): UserExpertInfoEntity {
            return UserExpertInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserExpertInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
