/*
 * Describes a subscription account (identity, images, status, timestamps, unread value, follow
 * state, share link, intro, medal, level and name colours) and parcels it field by field. It also
 * implements UserNameModel by exposing name and user_name_color, so code that works through that
 * interface gets its display name and colour list from here.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel order is the thirteen strings up to un_read, then has_follow as a byte, then share_url,
 * intro, medal_url, level and user_name_color; the constructor mirrors it field by field.
 */
class NewsSubscriptionDataAcountModel() : Parcelable,UserNameModel {
    var user_id :String? = null
    var name :String? = null
    var icon :String? = null
    var bg_image :String? = null
    var status :String? = null
    var created_at :String? = null
    var updated_at :String? = null
    var deleted_at :String? = null
    var un_read :String? = null
    /**
     * Goes into the parcel as a single byte rather than a string, between un_read and share_url.
     */
    var has_follow = false
    var share_url :String? = null
    var intro :String? = null
    var medal_url :String? = null
    var level : String? =null
    var user_name_color: List<String>? = null
    /**
     * Returns name as it stands, so it is null whenever no name was set or parceled.
     */
    override val myUserName: String? get() {
        return name
    }
    /**
     * Returns user_name_color unchanged; it is null when no colour list was set or when a null
     * list was parceled.
     */
    override val myUserNameColors: List<String>? get() {
        return user_name_color
    }
    /**
     * Prints all fifteen fields in declaration order, including the follow flag and the colour
     * list.
     */
    override fun toString(): String {
        return "NewsSubscriptionDataAcountModel(user_id=$user_id, name=$name, icon=$icon, bg_image=$bg_image, status=$status, created_at=$created_at, updated_at=$updated_at, deleted_at=$deleted_at, un_read=$un_read, has_follow=$has_follow, share_url=$share_url, intro=$intro, medal_url=$medal_url, level=$level, user_name_color=$user_name_color)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.user_id)
        dest.writeString(this.name)
        dest.writeString(this.icon)
        dest.writeString(this.bg_image)
        dest.writeString(this.status)
        dest.writeString(this.created_at)
        dest.writeString(this.updated_at)
        dest.writeString(this.deleted_at)
        dest.writeString(this.un_read)
        // true is written as 1 and false as 0, for example has_follow = true puts the byte 1 after
        // un_read.
        dest.writeByte(if (this.has_follow) 1.toByte() else 0.toByte())
        dest.writeString(this.share_url)
        dest.writeString(this.intro)
        dest.writeString(this.medal_url)
        dest.writeString(this.level)
        // writeStringList records a null list as a null marker, so createStringArrayList on the
        // reading side returns null rather than an empty list.
        dest.writeStringList(this.user_name_color)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        this.user_id = parcel.readString()
        this.name = parcel.readString()
        this.icon = parcel.readString()
        this.bg_image = parcel.readString()
        this.status = parcel.readString()
        this.created_at = parcel.readString()
        this.updated_at = parcel.readString()
        this.deleted_at = parcel.readString()
        this.un_read = parcel.readString()
        // Any nonzero byte reads as true, so only 0 gives false.
        this.has_follow = parcel.readByte().toInt() !== 0
        this.share_url = parcel.readString()
        this.intro = parcel.readString()
        this.medal_url = parcel.readString()
        this.level = parcel.readString()
        this.user_name_color = parcel.createStringArrayList()
    }

    companion object CREATOR : Parcelable.Creator<NewsSubscriptionDataAcountModel> {
        override fun createFromParcel(parcel: Parcel): NewsSubscriptionDataAcountModel {
            return NewsSubscriptionDataAcountModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsSubscriptionDataAcountModel?> {
            return arrayOfNulls(size)
        }
    }
}
