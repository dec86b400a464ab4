/*
 * Holds a method, a url and a string-to-string param map, and parcels the map as a count followed
 * by alternating key and value strings.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class H5RequestModel() : Parcelable {
    var method: String? = null
    var url: String? = null
    var param: MutableMap<String, String>? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(method)
        parcel.writeString(url)
        // A null map is written as size 0, so it reads back as an empty HashMap rather than null.
        // For example, {"a":"1"} is written as 1, "a", "1".
        parcel.writeInt(if (param != null) param!!.size else 0)
        for ((key, value) in param ?: emptyMap<String, String>()) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    protected constructor(parcel: Parcel) : this() {
        method = parcel.readString()
        url = parcel.readString()
        val size = parcel.readInt()
        param = HashMap(size)
        for (i in 0 until size) {
            var key = parcel.readString()
            var value = parcel.readString()
            // Null keys or values read from the Parcel become empty strings.
            param!![key ?: ""] = value ?: ""
        }
    }

    companion object CREATOR : Parcelable.Creator<H5RequestModel> {
        override fun createFromParcel(parcel: Parcel): H5RequestModel {
            return H5RequestModel(parcel)
        }

        override fun newArray(size: Int): Array<H5RequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
