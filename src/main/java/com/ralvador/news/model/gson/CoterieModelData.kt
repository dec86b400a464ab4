/*
 * Wraps a status code, a message and one CoterieModel and carries them through an Android Parcel,
 * in the order code, message, data for both writing and reading.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class CoterieModelData() : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: CoterieModel? = null

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // The class loader lets the framework find CoterieModel's CREATOR, and a data that was
        // null when written reads back as null.
        data = parcel.readParcelable(CoterieModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoterieModelData> {
            override fun createFromParcel(parcel: Parcel): CoterieModelData {
                return CoterieModelData(parcel)
            }

            override fun newArray(size: Int): Array<CoterieModelData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
