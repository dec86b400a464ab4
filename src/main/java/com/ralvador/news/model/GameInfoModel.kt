/*
 * Holds nine nullable string fields that describe one game entry and round-trips them through an
 * Android Parcel; GameDetailModel.GameDataEntity nests it.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GameInfoModel() : Parcelable {
    var id: String? = null
    var title: String? = null
    var type: String? = null
    var image: String? = null
    var scheme: String? = null
    var group_id: String? = null
    var download_url: String? = null
    var icon: String? = null
    var comment: String? = null

    /**
     * Reads the nine strings in the exact order writeToParcel writes them. All fields share one
     * type, so swapping two lines on only one side would silently put values into the wrong
     * fields.
     */
    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        type = parcel.readString()
        image = parcel.readString()
        scheme = parcel.readString()
        group_id = parcel.readString()
        download_url = parcel.readString()
        icon = parcel.readString()
        comment = parcel.readString()
    }

    /**
     * writeString accepts null, so unset fields come back as null after the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(image)
        parcel.writeString(scheme)
        parcel.writeString(group_id)
        parcel.writeString(download_url)
        parcel.writeString(icon)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameInfoModel> {
        override fun createFromParcel(parcel: Parcel): GameInfoModel {
            return GameInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<GameInfoModel?> {
            return arrayOfNulls(size)
        }
    }


}
