/*
 * Holds whether a question feature is open, how often it refreshes and from which URL. It supports
 * parceling and copying from another instance.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class QuestionModel() : Parcelable {
    var open: Boolean = false
    var refresh_interval: Int = 0
    var refresh_url: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // open is stored as a byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte((if (open) 1 else 0).toByte())
        dest.writeInt(refresh_interval)
        dest.writeString(refresh_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) : this() {
        open = parcel.readByte() != 0.toByte()
        refresh_interval = parcel.readInt()
        refresh_url = parcel.readString()
    }

    constructor(model: QuestionModel?) : this() {
        // A null source leaves the new instance at its defaults: open false, refresh_interval 0,
        // refresh_url null.
        model ?: return
        this.open = model.open
        this.refresh_interval = model.refresh_interval
        this.refresh_url = model.refresh_url
    }

    companion object CREATOR : Parcelable.Creator<QuestionModel> {
        override fun createFromParcel(parcel: Parcel): QuestionModel {
            return QuestionModel(parcel)
        }

        override fun newArray(size: Int): Array<QuestionModel?> {
            return arrayOfNulls(size)
        }
    }
}
