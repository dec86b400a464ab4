/*
 * Holds eight text fields and an isSign flag, and passes them through a Parcel, both on its own
 * and inside NewsGameSignResponse. The CREATOR companion rebuilds an instance through the Parcel
 * constructor, which must mirror writeToParcel.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class NewsGameSignModel() : Parcelable {
    var title: String? = null
    var image: String? = null
    var button_title: String? = null
    var button_schema: String? = null
    var jump_title: String? = null
    var content: String? = null
    var jump_schema: String? = null
    var lasttime: String? = null
    var isSign: Boolean = false

    /**
     * Writes the eight strings in declaration order and then isSign as a 1 or 0 byte; the Parcel
     * constructor reads the same nine values in the same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.image)
        dest.writeString(this.button_title)
        dest.writeString(this.button_schema)
        dest.writeString(this.jump_title)
        dest.writeString(this.content)
        dest.writeString(this.jump_schema)
        dest.writeString(this.lasttime)
        dest.writeByte(if (this.isSign) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.image = `in`.readString()
        this.button_title = `in`.readString()
        this.button_schema = `in`.readString()
        this.jump_title = `in`.readString()
        this.content = `in`.readString()
        this.jump_schema = `in`.readString()
        this.lasttime = `in`.readString()
        // Any nonzero byte reads as true, so only the 0 written for false gives isSign false.
        this.isSign = `in`.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<NewsGameSignModel> {
        override fun createFromParcel(parcel: Parcel): NewsGameSignModel {
            return NewsGameSignModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsGameSignModel?> {
            return arrayOfNulls(size)
        }
    }
}
