/*
 * Holds a page of matches with the paging data around it, and travels as a Parcel. There are two
 * parallel sets of fields: matchList with prevDate and nextDate, and list with prev, next and the
 * has_prev and has_next flags. The class does not link the two sets, so a caller must read
 * whichever set it filled. Each boolean is written as one byte, 1 or 0, and any non-zero byte
 * reads back as true.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

class MatchListEntity constructor() : Parcelable {
    /**
     * 是否结束标志
     */
    var isFinishFlag: Boolean = false
    @JvmField
    var matchList: @JvmSuppressWildcards List<MatchEntity>? = null
    @JvmField
    var prevDate: String? = null
    @JvmField
    var nextDate: String? = null

    var list: List<MatchEntity>? = null
    @JvmField
    var prev: String? = null
    @JvmField
    var next: String? = null
    @JvmField
    var has_prev: Boolean = false
    @JvmField
    var has_next: Boolean = false

    /** The next page's address, as the live list reads it. */
    fun getNext(): String? = next

    /*已完赛/已结束  URL*/
    var settled_scheme: String? = null

    /**
     * Reads in the exact order that writeToParcel writes. Two typed lists sit between the strings,
     * so any mismatch shifts every later field.
     */
    protected constructor(parcel: Parcel) : this() {
        isFinishFlag = parcel.readByte() != 0.toByte()
        // MatchEntity.CREATOR rebuilds the items. A null list written by writeTypedList
        // reads back as null, not as an empty list.
        matchList = parcel.createTypedArrayList(MatchEntity.CREATOR)
        prevDate = parcel.readString()
        nextDate = parcel.readString()
        list = parcel.createTypedArrayList(MatchEntity.CREATOR)
        prev = parcel.readString()
        next = parcel.readString()
        has_prev = parcel.readByte() != 0.toByte()
        has_next = parcel.readByte() != 0.toByte()
        settled_scheme = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (isFinishFlag) 1.toByte() else 0.toByte())
        dest.writeTypedList(matchList)
        dest.writeString(prevDate)
        dest.writeString(nextDate)
        dest.writeTypedList(list)
        dest.writeString(prev)
        dest.writeString(next)
        dest.writeByte(if (has_prev) 1.toByte() else 0.toByte())
        dest.writeByte(if (has_next) 1.toByte() else 0.toByte())
        dest.writeString(settled_scheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchListEntity> {
        override fun createFromParcel(parcel: Parcel): MatchListEntity {
            return MatchListEntity(parcel)
        }

        override fun newArray(size: Int): Array<MatchListEntity?> {
            return arrayOfNulls(size)
        }
    }
}
