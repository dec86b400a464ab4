/*
 * Bundles a default team with gift categories, gift count choices and shortcut messages,
 * parcelable as one unit. Each list uses typed-list calls with its element type's CREATOR, so
 * reader and writer must keep the same order and element types.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class GiftPackageEntity() : Parcelable {
    var default_team: String? = null
    var gift_category: MutableList<GiftCategoryEntity>? = null
    var gift_count: MutableList<SelectGiftCountModel>? = null
    var shortcut_msg: MutableList<ShortcutModel>? = null

    protected constructor(parcel: Parcel) : this() {
        default_team = parcel.readString()
        // createTypedArrayList returns null for a list written as null, so nulls survive here.
        // Each category is rebuilt through its own CREATOR and so loses its pageCount.
        gift_category = parcel.createTypedArrayList(GiftCategoryEntity.CREATOR)
        gift_count = parcel.createTypedArrayList(SelectGiftCountModel.CREATOR)
        shortcut_msg = parcel.createTypedArrayList(ShortcutModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(default_team)
        parcel.writeTypedList(gift_category)
        parcel.writeTypedList(gift_count)
        parcel.writeTypedList(shortcut_msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftPackageEntity> {
        override fun createFromParcel(parcel: Parcel): GiftPackageEntity {
            return GiftPackageEntity(parcel)
        }

        override fun newArray(size: Int): Array<GiftPackageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
