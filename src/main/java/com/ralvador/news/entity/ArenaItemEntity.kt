/*
 * Holds one arena item's fields and moves it through an Android Parcel: writeToParcel writes the
 * eight fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ArenaItemEntity : Parcelable {

    var id: String? = null

    var username: String? = null

    var avatar: String? = null

    var create_at: String? = null

    var message: String? = null

    var add: Int = 0

    var status: Int = 0

    var medal_url: String? = null

    /**
     * The write order is the wire format, so the Parcel constructor must read strings and ints in
     * exactly this sequence or values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.username)
        dest.writeString(this.avatar)
        dest.writeString(this.create_at)
        dest.writeString(this.message)
        dest.writeInt(this.add)
        dest.writeInt(this.status)
        dest.writeString(this.medal_url)
    }

    /**
     * The no-arg constructor leaves every string null and both ints at 0.
     */
    constructor() {}

    protected constructor(`in`: Parcel) {
        this.id = `in`.readString()
        this.username = `in`.readString()
        this.avatar = `in`.readString()
        this.create_at = `in`.readString()
        this.message = `in`.readString()
        this.add = `in`.readInt()
        this.status = `in`.readInt()
        this.medal_url = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<ArenaItemEntity> {
        override fun createFromParcel(source: Parcel): ArenaItemEntity {
            return ArenaItemEntity(source)
        }

        override fun newArray(size: Int): Array<ArenaItemEntity?> {
            return arrayOfNulls(size)
        }
    }
}
