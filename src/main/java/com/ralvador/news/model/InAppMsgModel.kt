/*
 * Pairs a message text with a scheme string, both nullable, passes them through a Parcel and
 * renders them with toString.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class InAppMsgModel() : Parcelable {

    var message: String? = null
    var scheme: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(scheme)
    }

    protected constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        scheme = parcel.readString()
    }

    /**
     * Builds a fixed format with quoted values, and a null field prints as the word null; a
     * message of hi with no scheme gives InAppMsgModel{message='hi', scheme='null'}.
     */
    override fun toString(): String {
        return "InAppMsgModel{" +
                "message='" + message + '\''.toString() +
                ", scheme='" + scheme + '\''.toString() +
                '}'.toString()
    }

    companion object CREATOR : Parcelable.Creator<InAppMsgModel> {

        override fun createFromParcel(parcel: Parcel): InAppMsgModel {
            return InAppMsgModel(parcel)
        }

        override fun newArray(size: Int): Array<InAppMsgModel?> {
            return arrayOfNulls<InAppMsgModel>(size)
        }
    }

}
