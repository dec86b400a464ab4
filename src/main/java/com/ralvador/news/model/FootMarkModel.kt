/*
 * Records one item's ids, title, type, timestamp and red-dot flag, and carries it through a
 * Parcel. writeToParcel and the Parcel constructor handle the nine fields in one matching order.
 * CREATOR is the entry point Android uses to rebuild it.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class FootMarkModel() : Parcelable {

    var id: String? = null
    var avter: String? = null
    var scheme: String? = null
    var title: String? = null
    var itemType: Int = 0
    var relate_id: Int = 0
    var relate_type: String? = null
    var time: Long = 0
    var showRed = false


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.avter)
        dest.writeString(this.scheme)
        dest.writeString(this.title)
        dest.writeInt(this.itemType)
        dest.writeInt(this.relate_id)
        dest.writeString(this.relate_type)
        // time is written as a 64-bit long and must be read with readLong, not readInt, so the
        // byte that follows is read from the right place.
        dest.writeLong(this.time)
        // showRed is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(if (this.showRed) 1.toByte() else 0.toByte())
    }

    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readString()
        this.avter = `in`.readString()
        this.scheme = `in`.readString()
        this.title = `in`.readString()
        this.itemType = `in`.readInt()
        this.relate_id = `in`.readInt()
        this.relate_type = `in`.readString()
        this.time = `in`.readLong()
        this.showRed = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<FootMarkModel> {
        override fun createFromParcel(parcel: Parcel): FootMarkModel {
            return FootMarkModel(parcel)
        }

        override fun newArray(size: Int): Array<FootMarkModel?> {
            return arrayOfNulls(size)
        }
    }
}
