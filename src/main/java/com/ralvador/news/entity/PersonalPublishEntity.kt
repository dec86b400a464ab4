/*
 * Wraps a PersonalPostEntity together with a code and a message, and parcels all three, nesting
 * the post entity as its own Parcelable. The write order code, message, data must match the read
 * order in the Parcel constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class PersonalPublishEntity() : Parcelable {

    var data: PersonalPostEntity? = null

    var code: Int = 0

    var message: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalPublishEntity> {
        override fun createFromParcel(parcel: Parcel): PersonalPublishEntity {
            return PersonalPublishEntity(parcel)
        }

        override fun newArray(size: Int): Array<PersonalPublishEntity?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // The class loader of PersonalPostEntity lets the nested object be located and rebuilt
        // through its CREATOR.
        data = parcel.readParcelable(PersonalPostEntity::class.java.classLoader)
    }
}
