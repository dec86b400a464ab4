package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.entity.UserEntity

class DetailDataModel() : Parcelable {
    var mini_top_content: MicroFeedEntity? = null
    var author: UserEntity? = null
    var already_up_icon: String? = null
    var up_icon: String? = null
    var is_up: Int = 0

    /**
     * Reads mini_top_content, author, already_up_icon, up_icon and is_up in the same order
     * writeToParcel writes them.
     */
    protected constructor(`in`: Parcel) : this() {
        // Each nested parcelable is read with its own class's loader so it can be rebuilt.
        mini_top_content = `in`.readParcelable(MicroFeedEntity::class.java.classLoader)
        author = `in`.readParcelable(UserEntity::class.java.classLoader)
        already_up_icon = `in`.readString()
        up_icon = `in`.readString()
        is_up = `in`.readInt()
    }

    /**
     * The write order must mirror the Parcel constructor. The two parcelables come first, then the
     * two icon strings and is_up.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mini_top_content, flags)
        dest.writeParcelable(author, flags)
        dest.writeString(already_up_icon)
        dest.writeString(up_icon)
        dest.writeInt(is_up)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailDataModel> {

        override fun createFromParcel(parcel: Parcel): DetailDataModel {
            return DetailDataModel(parcel)
        }

        override fun newArray(size: Int): Array<DetailDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
