/*
 * Parcelable response envelope that pairs an integer code and a message with a ChatAdsModel
 * payload; unlike BaseResponse, code is an Int here.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ChatAdsResponse() : Parcelable {

    var code: Int = 0
    var data: ChatAdsModel? = null
    var message: String? = null

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        // The payload sits between code and message, matching writeToParcel; reading message
        // before data would misalign every later read.
        data = parcel.readParcelable(ChatAdsModel::class.java.classLoader)
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeParcelable(data, flags)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatAdsResponse> {
        override fun createFromParcel(parcel: Parcel): ChatAdsResponse {
            return ChatAdsResponse(parcel)
        }

        override fun newArray(size: Int): Array<ChatAdsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
