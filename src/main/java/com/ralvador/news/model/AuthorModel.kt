/*
 * Author name, avatar, source and name colors, usable as a UserNameModel and passable both as a
 * Parcelable and through Java serialization. The parcel constructor and writeToParcel share one
 * field order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class AuthorModel : Parcelable, Serializable, UserNameModel {

    @JvmField var username: String? = null
    @JvmField var avatar: String? = null
    var source: String? = null
    var user_name_color: List<String>? = null

    constructor() {}

    /**
     * Private, so parcels are turned into instances only through CREATOR.
     */
    private constructor(`in`: Parcel) {
        username = `in`.readString()
        avatar = `in`.readString()
        source = `in`.readString()
        user_name_color = `in`.createStringArrayList()
    }

    /**
     * Both UserNameModel properties return the raw fields, so a null username or color list is
     * passed through as null.
     */
    override val myUserName: String? get() {
        return this.username
    }

    override val myUserNameColors: List<String>? get() {
        return this.user_name_color
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeString(source)
        dest.writeStringList(user_name_color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthorModel> {
        override fun createFromParcel(`in`: Parcel): AuthorModel {
            return AuthorModel(`in`)
        }

        override fun newArray(size: Int): Array<AuthorModel?> {
            return arrayOfNulls(size)
        }
    }
}
