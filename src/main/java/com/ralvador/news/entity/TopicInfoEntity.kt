/*
 * Carries a topic's basic detail fields across Android Parcels. writeToParcel writes five fields
 * in order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 话题详情基本信息
 */
class TopicInfoEntity() : Parcelable {
    var id: String? = null
    var title: String? = null
    var scheme: String? = null
    /**
     * Written as an int, so an unset value travels as 0.
     */
    var is_admin = 0
    var group_admin_type: String? = null

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel values are read
     * by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.scheme)
        dest.writeInt(this.is_admin)
        dest.writeString(this.group_admin_type)
    }

    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readString()
        this.title = `in`.readString()
        this.scheme = `in`.readString()
        this.is_admin = `in`.readInt()
        this.group_admin_type = `in`.readString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TopicInfoEntity> {
        override fun createFromParcel(parcel: Parcel): TopicInfoEntity {
            return TopicInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopicInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
