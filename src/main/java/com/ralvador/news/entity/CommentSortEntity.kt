/*
 * Parcelable sort option holding a sort key, a title and a list of ListsDTO entries that are
 * parcelled the same way. Each class has a matching write and read order and a CREATOR that calls
 * its protected Parcel constructor.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class CommentSortEntity : Parcelable {
    var sort: String? = null
    var title: String? = null
    var lists: List<ListsDTO>? = null

    constructor()

    /**
     * The write order, sort then title then lists, must match the Parcel constructor's read order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sort)
        dest.writeString(title)
        dest.writeTypedList(lists)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected constructor(`in`: Parcel) {
        sort = `in`.readString()
        title = `in`.readString()
        // A null lists field written by writeTypedList comes back as null.
        lists = `in`.createTypedArrayList(ListsDTO.CREATOR)
    }

    /**
     * Nested entry with its own title and sort, written title first and then sort.
     */
    class ListsDTO : Parcelable {
        var title: String? = null
        var sort: String? = null

        constructor()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(sort)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Mirrors writeToParcel: title then sort.
         */
        protected constructor(`in`: Parcel) {
            title = `in`.readString()
            sort = `in`.readString()
        }

        /**
         * Used by CommentSortEntity to read its lists field.
         */
        companion object CREATOR : Parcelable.Creator<ListsDTO> {
            override fun createFromParcel(parcel: Parcel): ListsDTO {
                return ListsDTO(parcel)
            }

            override fun newArray(size: Int): Array<ListsDTO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Exposed as the static CREATOR field that Android uses to rebuild this class.
     */
    companion object CREATOR : Parcelable.Creator<CommentSortEntity> {
        override fun createFromParcel(parcel: Parcel): CommentSortEntity {
            return CommentSortEntity(parcel)
        }

        override fun newArray(size: Int): Array<CommentSortEntity?> {
            return arrayOfNulls(size)
        }
    }
}
