/*
 * Wraps a GetVideoSdk payload in a BaseResponse and parcels it after the base response fields.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GetVideoABConfigResponse : BaseResponse {

    var data: GetVideoSdk? = null

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel) {
        // GetVideoSdk's class loader lets readParcelable find that class; a null data written by
        // writeParcelable reads back as null.
        data = parcel.readParcelable(GetVideoSdk::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Stays in the same position as the read in the parcel constructor, after super's fields.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetVideoABConfigResponse> {
        override fun createFromParcel(parcel: Parcel): GetVideoABConfigResponse {
            return GetVideoABConfigResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetVideoABConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

}
