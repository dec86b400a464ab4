/*
 * Holds one page of ArenaItemEntity entries together with a label and paging data (prev and next
 * markers, a page number and an unread count). It carries them through an Android Parcel in the
 * fixed order label, prev, next, page, unread, feedlist.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class ArenaEntity : Parcelable {
    private var label: String? = null
    private var prev: String? = null
    private var next: String? = null
    private var page: Int = 0
    private var unread: Int = 0
    private var feedlist: List<ArenaItemEntity>? = null

    constructor()

    fun getFeedlist(): List<ArenaItemEntity>? = feedlist

    fun getLabel(): String? = label

    fun getNext(): String? = next

    fun getPage(): Int = page

    fun getPrev(): String? = prev

    fun getUnread(): Int = unread

    fun setFeedlist(feedlist: List<ArenaItemEntity>?) {
        this.feedlist = feedlist
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setNext(next: String?) {
        this.next = next
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPrev(prev: String?) {
        this.prev = prev
    }

    fun setUnread(unread: Int) {
        this.unread = unread
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.label)
        dest.writeString(this.prev)
        dest.writeString(this.next)
        dest.writeInt(this.page)
        dest.writeInt(this.unread)
        // The list goes last as a typed list; each item uses its own writeToParcel and is rebuilt
        // through ArenaItemEntity.CREATOR.
        dest.writeTypedList(this.feedlist)
    }

    /**
     * Reads in the same order writeToParcel writes. prev and next are strings while page and
     * unread are ints, so moving a string read past an int read would misread both.
     */
    protected constructor(`in`: Parcel) {
        this.label = `in`.readString()
        this.prev = `in`.readString()
        this.next = `in`.readString()
        this.page = `in`.readInt()
        this.unread = `in`.readInt()
        this.feedlist = `in`.createTypedArrayList(ArenaItemEntity.CREATOR)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ArenaEntity> = object : Parcelable.Creator<ArenaEntity> {
            override fun createFromParcel(source: Parcel): ArenaEntity {
                return ArenaEntity(source)
            }

            override fun newArray(size: Int): Array<ArenaEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
