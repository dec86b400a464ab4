/*
 * Parcels a desktop shortcut described by three strings (type, name and icon) so it can be passed
 * between Android components, with CREATOR building copies.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 桌面图标实体
 */
class ShortcutModel : Parcelable {
    var type: String? = null
    var name: String? = null
    var icon: String? = null

    constructor()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must read type, name and icon in the order writeToParcel writes them, because parcel entries
     * carry no field names.
     */
    protected constructor(parcel: Parcel) {
        type = parcel.readString()
        name = parcel.readString()
        icon = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ShortcutModel> {
        override fun createFromParcel(parcel: Parcel): ShortcutModel {
            return ShortcutModel(parcel)
        }

        override fun newArray(size: Int): Array<ShortcutModel?> {
            return arrayOfNulls(size)
        }
    }
}
