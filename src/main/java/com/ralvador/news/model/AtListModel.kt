/*
 * Parcelable page of relationship entries with a total, a last-modified marker and a cache flag.
 * The fields are written and read back in the same order, and the list is rebuilt through
 * RelationshipModel.CREATOR.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class AtListModel : Parcelable {

    var total: Int = 0
    /**
     * A public field plus an explicit getter and setter, so Java sees both direct access and
     * getLast_modified/setLast_modified. The same holds for data.
     */
    @JvmField var last_modified: String? = null
    fun getLast_modified(): String? = last_modified
    fun setLast_modified(last_modified: String?) {
        this.last_modified = last_modified
    }
    @JvmField var data: List<RelationshipModel>? = null
    fun getData(): List<RelationshipModel>? = data
    fun setData(data: List<RelationshipModel>?) {
        this.data = data
    }
    var cache: Boolean = false
    fun isCache(): Boolean = cache

    protected constructor(`in`: Parcel) {
        total = `in`.readInt()
        last_modified = `in`.readString()
        data = `in`.createTypedArrayList(RelationshipModel.CREATOR)
        // The cache flag travels as one byte: 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        cache = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(total)
        dest.writeString(last_modified)
        dest.writeTypedList(data)
        dest.writeByte((if (cache) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() {}

    companion object CREATOR : Parcelable.Creator<AtListModel> {
        override fun createFromParcel(`in`: Parcel): AtListModel {
            return AtListModel(`in`)
        }

        override fun newArray(size: Int): Array<AtListModel?> {
            return arrayOfNulls(size)
        }
    }
}
