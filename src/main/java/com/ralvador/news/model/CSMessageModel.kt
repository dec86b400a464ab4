/*
 * Parcelable message record holding text, an unread count, a creation time and a nested CSAuthor.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, so changing
 * one side without the other shifts every later read.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class CSMessageModel() : Parcelable {
    var id: Int = 888
    var content: String? = null
    var not_read_num: Int = 0
    var created_at: String? = null
    var author: CSAuthor? = null

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        content = parcel.readString()
        not_read_num = parcel.readInt()
        created_at = parcel.readString()
        // Uses CSAuthor's class loader so the nested author written by writeParcelable can be
        // rebuilt; a null author comes back as null.
        author = parcel.readParcelable(CSAuthor::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(content)
        parcel.writeInt(not_read_num)
        parcel.writeString(created_at)
        parcel.writeParcelable(author, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CSMessageModel> {
        override fun createFromParcel(parcel: Parcel): CSMessageModel {
            return CSMessageModel(parcel)
        }

        override fun newArray(size: Int): Array<CSMessageModel?> {
            return arrayOfNulls(size)
        }
    }
}
