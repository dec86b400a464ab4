/*
 * Holds one personalization option, made of several strings, a default flag and an optional nested
 * Info, and carries it through a Parcel. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them, nested Info included.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 个性化设置
 */
class PersonalizedStyleModel : Parcelable {
    var title: String? = null
    var desc: String? = null
    var value: String? = null
    var type: String? = null
    var scheme: String? = null
    /**
     * The JvmName annotations fix the Java accessor names to getIs_default and setIs_default.
     */
    @get:JvmName("getIs_default")
    @set:JvmName("setIs_default")
    var is_default = false
    var android_info: Info? = null

    constructor() {}
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(value)
        dest.writeString(type)
        dest.writeString(scheme)
        // The boolean goes out as a single byte, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte((if (is_default) 1 else 0).toByte())
        // writeParcelable records the class name before the contents, so a null android_info is
        // written as a null marker and is read back as null.
        dest.writeParcelable(android_info, flags)
    }

    protected constructor(`in`: Parcel) {
        title = `in`.readString()
        desc = `in`.readString()
        value = `in`.readString()
        type = `in`.readString()
        scheme = `in`.readString()
        is_default = `in`.readByte().toInt() != 0
        // Info's class loader is needed to resolve the class name that writeParcelable stored.
        android_info = `in`.readParcelable(Info::class.java.classLoader)
    }

    /**
     * Nested title and description pair, parceled as two strings in field order.
     */
    class Info : Parcelable {
        var title: String? = null
        var desc: String? = null
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(desc)
        }

        /**
         * Reads title and then desc, matching writeToParcel.
         */
        protected constructor(`in`: Parcel) {
            title = `in`.readString()
            desc = `in`.readString()
        }

        constructor() {}
        companion object CREATOR : Parcelable.Creator<Info> {
            override fun createFromParcel(parcel: Parcel): Info {
                return Info(parcel)
            }

            override fun newArray(size: Int): Array<Info?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android rebuilds PersonalizedStyleModel through this CREATOR, and nested Info values through
     * Info's own CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PersonalizedStyleModel> {
        override fun createFromParcel(parcel: Parcel): PersonalizedStyleModel {
            return PersonalizedStyleModel(parcel)
        }

        override fun newArray(size: Int): Array<PersonalizedStyleModel?> {
            return arrayOfNulls(size)
        }
    }
}
