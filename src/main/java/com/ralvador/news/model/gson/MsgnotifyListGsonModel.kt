/*
 * Holds a list of MsgnotifyGsonModel reminders plus a next string, and passes both through a
 * Parcel.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class MsgnotifyListGsonModel : Parcelable {
    var next: String? = null
    var data: ArrayList<MsgnotifyGsonModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.next)
        // The list goes in as one Java-serialized object, so every item and its author must be
        // Serializable; the constructor reads it back and casts it without a type check.
        dest.writeSerializable(this.data)
    }

    constructor() {

    }

    private constructor(`in`: Parcel) {
        this.next = `in`.readString()
        this.data = `in`.readSerializable() as ArrayList<MsgnotifyGsonModel>?
    }

    companion object CREATOR : Parcelable.Creator<MsgnotifyListGsonModel> {
        override fun createFromParcel(parcel: Parcel): MsgnotifyListGsonModel {
            return MsgnotifyListGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<MsgnotifyListGsonModel?> {
            return arrayOfNulls(size)
        }
    }
}
