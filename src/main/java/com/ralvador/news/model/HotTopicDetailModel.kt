/*
 * Describes one entry of a hot topic as five nullable strings: icon, right icon, text, a scheme to
 * open and a tag colour. writeToParcel and the parcel constructor handle the strings in one fixed
 * order, so swapping two lines on one side would put values in the wrong fields without any error.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * <p>Description  : 热门话题--热门话题.</p>
 */
class HotTopicDetailModel() : Parcelable {
    var icon: String? = null
    @JvmField var right_icon: String? = null
    @JvmField var content: String? = null
    @JvmField var scheme: String? = null
    @JvmField var tag_color : String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(right_icon)
        parcel.writeString(content)
        parcel.writeString(scheme)
        parcel.writeString(tag_color)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        icon = parcel.readString()
        right_icon = parcel.readString()
        content = parcel.readString()
        scheme = parcel.readString()
        tag_color = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<HotTopicDetailModel> {
        override fun createFromParcel(parcel: Parcel): HotTopicDetailModel {
            return HotTopicDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<HotTopicDetailModel?> {
            return arrayOfNulls(size)
        }
    }



}
