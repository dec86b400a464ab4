/*
 * Models a response with an integer code, a message and a DeviceTagData payload, which in turn
 * holds a type, three strings and a list of DeviceTagItem id and name pairs. Each of the three
 * classes writes itself to an Android Parcel and reads itself back in the same order through its
 * own CREATOR. The outer writeParcelable call therefore cascades into DeviceTagData and then,
 * through writeTypedList, into every DeviceTagItem. The outer companion also carries the SERVEY
 * string constant.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import java.io.Serializable

class DeviceTagModel : Serializable, Parcelable {
    var code = 0
    var message: String? = null
    var data: DeviceTagData? = null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) {
        code = `in`.readInt()
        message = `in`.readString()
        // The nested class's loader lets the platform find DeviceTagData's CREATOR; a null data
        // written by writeParcelable comes back as null.
        data = `in`.readParcelable(DeviceTagData::class.java.classLoader)
    }

    constructor() {}

    class DeviceTagData : Parcelable {
        @JvmField
        var type = 0
        @JvmField
        var title: String? = null
        @JvmField
        var icon: String? = null
        @JvmField
        var time: String? = null
        @JvmField
        var list: List<DeviceTagItem>? = null
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeString(title)
            dest.writeString(icon)
            dest.writeString(time)
            // Writes the item count and then each item through its own writeToParcel;
            // createTypedArrayList below must use DeviceTagItem.CREATOR to match.
            dest.writeTypedList(list)
        }

        override fun describeContents(): Int {
            return 0
        }

        protected constructor(`in`: Parcel) {
            type = `in`.readInt()
            title = `in`.readString()
            icon = `in`.readString()
            time = `in`.readString()
            // A null list written above is read back as null, not as an empty list.
            list = `in`.createTypedArrayList(DeviceTagItem.CREATOR)
        }

        constructor() {}
        companion object CREATOR : Creator<DeviceTagData> {
            override fun createFromParcel(parcel: Parcel): DeviceTagData {
                return DeviceTagData(parcel)
            }

            override fun newArray(size: Int): Array<DeviceTagData?> {
                return arrayOfNulls(size)
            }
        }
    }

    class DeviceTagItem : Parcelable {
        @JvmField
        var id = 0
        @JvmField
        var name: String? = null
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads id before name, mirroring writeToParcel; each item consumes exactly one int and
         * one string from the shared parcel.
         */
        protected constructor(`in`: Parcel) {
            id = `in`.readInt()
            name = `in`.readString()
        }

        constructor() {}
        companion object CREATOR : Creator<DeviceTagItem> {
            override fun createFromParcel(parcel: Parcel): DeviceTagItem {
                return DeviceTagItem(parcel)
            }

            override fun newArray(size: Int): Array<DeviceTagItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Creator<DeviceTagModel> {
        const val SERVEY = "servey_tag"
        override fun createFromParcel(parcel: Parcel): DeviceTagModel {
            return DeviceTagModel(parcel)
        }

        override fun newArray(size: Int): Array<DeviceTagModel?> {
            return arrayOfNulls(size)
        }
    }
}
