/*
 * Holds a url and three integer settings, derives two boolean checks from them, and flattens all
 * four fields to an Android Parcel in a fixed order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class CustomAppLoadingModel : Parcelable {
    var url: String? = null
    var open = 0
    var show_skip_button = 0
    var show_time = 0
    /**
     * True only when open is 1; 0, 2 or any other value reads as closed.
     */
    val isCustomAppLoadingOpen: Boolean
        get() = open == 1

    /**
     * Case-sensitive suffix test: "clip.mp4" gives true, while "clip.MP4" or a null url gives
     * false.
     */
    val isVideoSource: Boolean
        get() = url != null && url!!.endsWith(".mp4")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(open)
        dest.writeInt(show_skip_button)
        dest.writeInt(show_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) {
        url = `in`.readString()
        open = `in`.readInt()
        show_skip_button = `in`.readInt()
        show_time = `in`.readInt()
    }

    constructor() {}
    companion object CREATOR : Creator<CustomAppLoadingModel> {
        override fun createFromParcel(parcel: Parcel): CustomAppLoadingModel {
            return CustomAppLoadingModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomAppLoadingModel?> {
            return arrayOfNulls(size)
        }
    }
}
