/*
 * Describes one gift category with its gifts and coin type, and makes it parcelable for passing
 * between components. The parcel order is category_id, category_name, gift, type, which differs
 * from the declaration order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class GiftCategoryEntity() : Parcelable {
    var category_name: String? = null
    var category_id: String? = null
    var type: String? = null // 区分红币和金币，取值见 GiftCategoryType
    var gift: MutableList<GiftEntity>? = null
    /**
     * Never written to the parcel, so a restored copy starts at 0.
     */
    var pageCount = 0

    protected constructor(parcel: Parcel) : this() {
        category_id = parcel.readString()
        category_name = parcel.readString()
        // Filled in place by readList, so a gift list written as null comes back empty.
        gift = mutableListOf()
        parcel.readList(gift!!, GiftEntity::class.java.classLoader)
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category_id)
        parcel.writeString(category_name)
        parcel.writeList(gift)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftCategoryEntity> {
        override fun createFromParcel(parcel: Parcel): GiftCategoryEntity {
            return GiftCategoryEntity(parcel)
        }

        override fun newArray(size: Int): Array<GiftCategoryEntity?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Only constants; nothing here checks that type holds one of them.
     */
    interface GiftCategoryType {
        companion object {
            const val TYPE_GOLD = "goldCoin"
            const val TYPE_RED = "redCoin"
        }
    }
}
