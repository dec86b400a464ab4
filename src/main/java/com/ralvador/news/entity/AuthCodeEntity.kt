/*
 * Carries three nullable strings (code, title, content) and parcels them as a unit; CREATOR
 * rebuilds an instance through the Parcel constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class AuthCodeEntity() : Parcelable{

    var code : String? = null
    var title : String? = null
    var content : String? = null

    /**
     * Reads in the same order writeToParcel writes, code then title then content, so changing one
     * side alone mismatches the fields.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        title = parcel.readString()
        content = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthCodeEntity> {
        override fun createFromParcel(parcel: Parcel): AuthCodeEntity {
            return AuthCodeEntity(parcel)
        }

        override fun newArray(size: Int): Array<AuthCodeEntity?> {
            return arrayOfNulls(size)
        }
    }
}
