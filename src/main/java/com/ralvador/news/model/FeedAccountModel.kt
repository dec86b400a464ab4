/*
 * Holds one feed account's profile fields and lets Android pass them between components as a
 * Parcelable. A parcel carries values without names, so writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order. CREATOR is what the platform calls to rebuild
 * an instance.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.entity.PendantItemModel

class FeedAccountModel() : Parcelable {


    var level: String? = null
    var name: String? = null
    var user_id: String? = null
    var icon: String? = null
    var bg_image: String? = null
    var medal_url: String? = null
    var hide_declaration = false
    var pendant: List<PendantItemModel>? = null
    var scheme: String? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.level)
        dest.writeString(this.name)
        dest.writeString(this.user_id)
        dest.writeString(this.icon)
        dest.writeString(this.bg_image)
        dest.writeString(this.medal_url)
        // The Boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(if (this.hide_declaration) 1.toByte() else 0.toByte())
        // A null pendant list is written as a size marker that createTypedArrayList turns back
        // into null, so null survives the round trip.
        dest.writeTypedList(this.pendant)
        dest.writeString(this.scheme)
    }

    protected constructor(`in`: Parcel) : this() {
        this.level = `in`.readString()
        this.name = `in`.readString()
        this.user_id = `in`.readString()
        this.icon = `in`.readString()
        this.bg_image = `in`.readString()
        this.medal_url = `in`.readString()
        this.hide_declaration = `in`.readByte().toInt() != 0
        this.pendant = `in`.createTypedArrayList(PendantItemModel.CREATOR)
        this.scheme = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<FeedAccountModel> {
        override fun createFromParcel(parcel: Parcel): FeedAccountModel {
            return FeedAccountModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedAccountModel?> {
            return arrayOfNulls(size)
        }
    }
}
