/*
 * Holds an id, a name, a list of reason strings and a success flag, and can pass through an
 * Android Parcel. The companion object named CREATOR is the static field the platform looks up to
 * rebuild instances.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class IdNameModel() : Parcelable {

    var id : String? = null
    var name: String? = null
    var reason: List<String>? = null
    /**
     * Java callers see this getter as isSuccess() rather than getSuccess().
     */
    @get:JvmName("isSuccess")
    var success: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeStringList(reason)
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        reason = parcel.createStringArrayList()
    }

    companion object CREATOR : Parcelable.Creator<IdNameModel> {

        override fun createFromParcel(parcel: Parcel): IdNameModel {
            return IdNameModel(parcel)
        }

        override fun newArray(size: Int): Array<IdNameModel?> {
            return arrayOfNulls<IdNameModel>(size)
        }
    }
}
