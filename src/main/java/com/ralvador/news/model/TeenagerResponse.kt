/*
 * Wraps a TeenagerModel payload in a BaseResponse and parcels the payload after the base fields.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class TeenagerResponse : BaseResponse {
    var data: TeenagerModel? = null

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The base class writes first, and the Parcel constructor calls super(parcel) before
        // reading data. Both sides therefore consume the base fields in matching order before the
        // payload.
        super.writeToParcel(dest, flags)
        dest.writeParcelable(data, flags)
    }

    companion object CREATOR : Parcelable.Creator<TeenagerResponse> {
        override fun createFromParcel(parcel: Parcel): TeenagerResponse {
            return TeenagerResponse(parcel)
        }

        override fun newArray(size: Int): Array<TeenagerResponse?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        data = parcel.readParcelable(GetVideoSdk::class.java.classLoader)
    }
}
