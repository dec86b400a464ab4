/*
 * Adds a string-to-string map payload to BaseResponse and parcels the map after the base fields.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GetVidTokenResponse : BaseResponse {

    var data: HashMap<String, String>? = null

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel) {
        // The as? cast turns any result that is not a HashMap into null; the String type arguments
        // are not checked at runtime.
        data = parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after super's fields to match the constructor's read order.
        parcel.writeMap(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetVidTokenResponse> {
        override fun createFromParcel(parcel: Parcel): GetVidTokenResponse {
            return GetVidTokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetVidTokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
