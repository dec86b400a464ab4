/*
 * Describes a tagged entry by id, name, url, source and avatar. It implements both Parcelable and
 * Serializable, so it can travel through a Parcel or through Java serialization.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class FeedMarkGsonModel() : Parcelable, Serializable {

    @JvmField
    var id: Int = 0
    var name: String? = null
    var url: String? = null//球员或者球队跳转链接
    var source: String? = null
    var avatar: String? = null//球员的头像

    /**
     * Sets only id and name, so url, source and avatar stay null until they are assigned.
     */
    constructor(id: Int, name: String?) : this() {
        this.id = id
        this.name = name
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(source)
        dest.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads id, name, url, source and avatar in the same order that writeToParcel writes them.
     */
    @Suppress private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        url = parcel.readString()
        source = parcel.readString()
        avatar = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<FeedMarkGsonModel> {
        override fun createFromParcel(parcel: Parcel): FeedMarkGsonModel {
            return FeedMarkGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedMarkGsonModel?> {
            return arrayOfNulls(size)
        }
    }

}
