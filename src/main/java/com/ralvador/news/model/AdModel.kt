/*
 * Parcelable ad entry with text, an optional nested image, target and stat URLs, and a position.
 * AdModel and its nested AdImageModel follow the same pattern: a parcel constructor reads the
 * fields in the same order writeToParcel writes them, and a CREATOR companion calls that
 * constructor. The public no-arg constructors leave every field null or 0, to be filled in
 * afterwards.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class AdModel : Parcelable {

    var id: String? = null
    var title: String? = null
    var icon_title: String? = null
    var icon_color: String? = null
    var img: AdImageModel? = null
    var redirect_url: String? = null
    var third_stat_url: String? = null
    var position: Int = 0

    /**
     * Protected, so outside code rebuilds instances through CREATOR. The read order must stay id,
     * title, icon_title, icon_color, img, redirect_url, third_stat_url, position.
     */
    protected constructor(`in`: Parcel) {
        id = `in`.readString()
        title = `in`.readString()
        icon_title = `in`.readString()
        icon_color = `in`.readString()
        // Uses AdImageModel's class loader so the nested image class can be resolved. A null img
        // written by writeParcelable reads back as null.
        img = `in`.readParcelable(AdImageModel::class.java.classLoader)
        redirect_url = `in`.readString()
        third_stat_url = `in`.readString()
        position = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(icon_title)
        dest.writeString(icon_color)
        dest.writeParcelable(img, flags)
        dest.writeString(redirect_url)
        dest.writeString(third_stat_url)
        dest.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() {}

    /**
     * Image size and address, parceled as height, width, url in that order.
     */
    class AdImageModel : Parcelable {
        var height: Int = 0
        var width: Int = 0
        var url: String? = null

        protected constructor(`in`: Parcel) {
            height = `in`.readInt()
            width = `in`.readInt()
            url = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(height)
            dest.writeInt(width)
            dest.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor() {}

        companion object CREATOR : Parcelable.Creator<AdImageModel> {
            override fun createFromParcel(`in`: Parcel): AdImageModel {
                return AdImageModel(`in`)
            }

            override fun newArray(size: Int): Array<AdImageModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AdModel> {
        override fun createFromParcel(`in`: Parcel): AdModel {
            return AdModel(`in`)
        }

        override fun newArray(size: Int): Array<AdModel?> {
            return arrayOfNulls(size)
        }
    }
}
