/*
 * Models a status record with a password, a popup flag, an update time and nested popup settings,
 * and parcels it in two layers. TeenagerModel writes its own scalars and then hands the nested
 * TeenagerinfoDTO to that class's own writeToParcel. Each class pairs writeToParcel with a
 * protected Parcel constructor reached through its companion CREATOR, and both sides of each pair
 * must keep the same field order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeenagerModel : Parcelable {
    var status = 0

    var password: String? = null

    var is_show_popup: String? = null

    var update_time: Long = 0

    var teenagerinfo: TeenagerinfoDTO? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(password)
        dest.writeString(is_show_popup)
        dest.writeLong(update_time)
        // Passing flags through gives the nested object the same write flags. A null teenagerinfo
        // is written as a null marker and read back as null.
        dest.writeParcelable(teenagerinfo, flags)
    }

    class TeenagerinfoDTO : Parcelable {
        var popup_tips // 提示文本
                : String? = null
        var popup_max_count // 最大提示次数
                = 0
        var popup_interval // 弹窗间隔
                = 0
        var popup_interval_timestamp: Long = 0
        var file_link: String? = null
        var file_name: String? = null
        var desc: List<String>? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(popup_tips)
            dest.writeInt(popup_max_count)
            dest.writeInt(popup_interval)
            dest.writeLong(popup_interval_timestamp)
            dest.writeString(file_link)
            dest.writeString(file_name)
            // writeStringList accepts a null list, and the matching createStringArrayList then
            // yields null, so desc keeps null apart from empty. A non-null list comes back as an
            // ArrayList.
            dest.writeStringList(desc)
        }

        companion object CREATOR : Parcelable.Creator<TeenagerinfoDTO> {

            override fun createFromParcel(parcel: Parcel): TeenagerinfoDTO {
                return TeenagerinfoDTO(parcel)
            }

            override fun newArray(size: Int): Array<TeenagerinfoDTO?> {
                return arrayOfNulls(size)
            }
        }

        protected constructor(parcel: Parcel) {
            popup_tips = parcel.readString()
            popup_max_count = parcel.readInt()
            popup_interval = parcel.readInt()
            popup_interval_timestamp = parcel.readLong()
            file_link = parcel.readString()
            file_name = parcel.readString()
            desc = parcel.createStringArrayList()
        }

        constructor() {
            // Empty
        }

    }


    companion object CREATOR : Parcelable.Creator<TeenagerModel> {
        override fun createFromParcel(parcel: Parcel): TeenagerModel {
            return TeenagerModel(parcel)
        }

        override fun newArray(size: Int): Array<TeenagerModel?> {
            return arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) {
        status = parcel.readInt()
        password = parcel.readString()
        is_show_popup = parcel.readString()
        update_time = parcel.readLong()
        // Uses the nested class's loader so readParcelable can locate TeenagerinfoDTO's CREATOR.
        teenagerinfo = parcel.readParcelable(TeenagerinfoDTO::class.java.classLoader)
    }

    constructor()
}
