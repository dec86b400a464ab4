/*
 * Holds five optional style strings for text color, borders and backgrounds, and carries them
 * between Android components as a Parcelable; CREATOR rebuilds an instance by reading the strings
 * back in the order writeToParcel wrote them.
 */
package com.ralvador.news.model.sdk

import android.os.Parcel
import android.os.Parcelable

class TextStyleModel() : Parcelable {

    var text_color: String? = null
    var background_img: String? = null
    var background_color: String? = null
    var border_color: String? = null
    var background_text_img: String? = null

    /**
     * Reads must stay in the same order as writeToParcel, or each value is silently assigned to
     * the wrong field.
     */
    protected constructor(parcel: Parcel) : this() {
        text_color = parcel.readString()
        background_img = parcel.readString()
        background_color = parcel.readString()
        border_color = parcel.readString()
        background_text_img = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text_color)
        parcel.writeString(background_img)
        parcel.writeString(background_color)
        parcel.writeString(border_color)
        parcel.writeString(background_text_img)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyleModel> {
        override fun createFromParcel(parcel: Parcel): TextStyleModel {
            return TextStyleModel(parcel)
        }

        /**
         * Every slot starts null, matching the nullable element type.
         */
        override fun newArray(size: Int): Array<TextStyleModel?> {
            return arrayOfNulls(size)
        }
    }
}
