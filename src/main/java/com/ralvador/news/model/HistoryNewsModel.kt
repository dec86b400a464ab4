/*
 * Carries one page of history messages: a next string and a list of HotNewsModel entries, written
 * to the Parcel in that order and read back the same way.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * <p>Description  : 历史消息实体类.</p>
 */
class HistoryNewsModel() : Parcelable {
    var next: String? = null
    var list: List<HotNewsModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.next)
        dest.writeTypedList(this.list)
    }

    protected constructor(parcel: Parcel) : this() {
        this.next = parcel.readString()
        // A null list is written as a -1 length and comes back as null, not as an empty list.
        this.list = parcel.createTypedArrayList(HotNewsModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<HistoryNewsModel> {
        override fun createFromParcel(parcel: Parcel): HistoryNewsModel {
            return HistoryNewsModel(parcel)
        }

        override fun newArray(size: Int): Array<HistoryNewsModel?> {
            return arrayOfNulls(size)
        }
    }
}
