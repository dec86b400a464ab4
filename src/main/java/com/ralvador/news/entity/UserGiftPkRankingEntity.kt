/*
 * Holds one row of a gift PK ranking: the rank, the user's identity and images, a list of gifts
 * and a total. The nested Gift type is made Parcelable as well. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order. The gift list travels as a typed list that
 * Gift.CREATOR rebuilds element by element.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 礼物PK排行榜
 */
class UserGiftPkRankingEntity() : Parcelable {

    var rank: Int = 0
    var id: String? = null
    var name: String? = null
    var user_avatar: String? = null
    var user_homechannel_thumb: String? = null
    var gift_list : MutableList<Gift>? = null
    /**
     * The total is kept as a string apart from gift_list, and nothing here sums gift_number into
     * it.
     */
    var gift_total: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.rank)
        dest.writeString(this.id)
        dest.writeString(this.name)
        dest.writeString(this.user_avatar)
        dest.writeString(this.user_homechannel_thumb)
        // writeTypedList writes each Gift through its own writeToParcel, so Gift's field order is
        // part of this format too.
        dest.writeTypedList(this.gift_list)
        dest.writeString(this.gift_total)
    }

    protected constructor(`in`: Parcel) : this() {
        this.rank = `in`.readInt()
        this.id = `in`.readString()
        this.name = `in`.readString()
        this.user_avatar = `in`.readString()
        this.user_homechannel_thumb = `in`.readString()
        // Must use Gift.CREATOR to mirror writeTypedList, and a null list written above comes back
        // as null.
        this.gift_list = `in`.createTypedArrayList(Gift.CREATOR)
        this.gift_total = `in`.readString()
    }

    override fun describeContents() = 0

    /**
     * Holds one gift's image and count, written and read image first, then number.
     */
    class Gift() : Parcelable{
        var gift_image: String? = null
        var gift_number: Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.gift_image)
            dest.writeInt(this.gift_number)
        }

        override fun describeContents() = 0

        protected constructor(`in`: Parcel) : this() {
            this.gift_image = `in`.readString()
            this.gift_number = `in`.readInt()
        }

        companion object CREATOR : Parcelable.Creator<Gift> {
            override fun createFromParcel(parcel: Parcel): Gift {
                return Gift(parcel)
            }

            override fun newArray(size: Int): Array<Gift?> {
                return arrayOfNulls(size)
            }
        }
    }


    companion object CREATOR : Parcelable.Creator<UserGiftPkRankingEntity> {
        override fun createFromParcel(parcel: Parcel): UserGiftPkRankingEntity {
            return UserGiftPkRankingEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserGiftPkRankingEntity?> {
            return arrayOfNulls(size)
        }
    }


}
