/*
 * Carries a menu's line colour, background image and item list through Parcels, with each item a
 * nested parcelable of icon, title and scheme strings. The outer class writes its two strings
 * before the list, and its Parcel constructor reads them back in that order before it fills the
 * list.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class NewsMenuModel() : Parcelable {
    var items: List<NewsMenuItemModel>? = null
    var line_color : String? = null
    var background_image : String? =null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.line_color)
        dest.writeString(this.background_image)
        // writeList tags each element with its type, so reading the list back needs a class loader
        // that can resolve NewsMenuItemModel.
        dest.writeList(this.items)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : this() {
        this.line_color = parcel.readString()
        this.background_image = parcel.readString()
        // A new list is filled in place, so items is never null after unparceling, and a null list
        // that was written out comes back empty.
        items = java.util.ArrayList<NewsMenuItemModel>()
        parcel.readList(items!!,NewsMenuItemModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<NewsMenuModel> {
        override fun createFromParcel(parcel: Parcel): NewsMenuModel {
            return NewsMenuModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsMenuModel?> {
            return arrayOfNulls(size)
        }
    }

    class NewsMenuItemModel() : Parcelable {
        var icon: String? = null
        var title: String? = null
        var scheme: String? = null

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.icon)
            dest.writeString(this.title)
            dest.writeString(this.scheme)
        }

        override fun describeContents() = 0

        /**
         * Reads the three strings in the order writeToParcel writes them; changing one side alone
         * shifts every later field.
         */
        protected constructor(parcel: Parcel) : this() {
            this.icon = parcel.readString()
            this.title = parcel.readString()
            this.scheme = parcel.readString()
        }

        companion object CREATOR : Parcelable.Creator<NewsMenuItemModel> {
            override fun createFromParcel(parcel: Parcel): NewsMenuItemModel {
                return NewsMenuItemModel(parcel)
            }

            override fun newArray(size: Int): Array<NewsMenuItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
