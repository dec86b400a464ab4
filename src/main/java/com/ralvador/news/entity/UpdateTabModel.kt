/*
 * Wraps a response code, a message and a list of tab strings so they can pass through a Parcel,
 * pairing writeToParcel with the Parcel constructor via CREATOR.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 更新后新增的tabs数据
 */
class UpdateTabModel : Parcelable{

    var code = 0
    var message: String? = null
    var data: MutableList<String>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        // A null list is written as a null marker, and createStringArrayList then returns null
        // rather than an empty list.
        dest.writeStringList(this.data)
    }

    constructor() {
    }

    protected constructor(`in`: Parcel) {
        this.code = `in`.readInt()
        this.message = `in`.readString()
        this.data = `in`.createStringArrayList()
    }

    companion object CREATOR : Parcelable.Creator<UpdateTabModel> {
        override fun createFromParcel(parcel: Parcel): UpdateTabModel {
            return UpdateTabModel(parcel)
        }

        override fun newArray(size: Int): Array<UpdateTabModel?> {
            return arrayOfNulls(size)
        }
    }
}
