/*
 * Holds a person's id, name and card number with selection state, and passes it between Android
 * components as a Parcelable. Only id, name and card_no go through the parcel, in the order the
 * parcel constructor reads them back, so isSelected and selectedCount start at their defaults
 * after unparceling. Equality rests on id alone, and maskedCardNumber builds a display form
 * through the companion's repeat helper.
 */
package com.ralvador.mall.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ralvador.ext.substringBetween
import com.ralvador.ext.substringFrom
import kotlin.jvm.JvmField

class AudienceModel() : Parcelable {
    @JvmField var id: String? = null

    @JvmField var name: String? = null

    @JvmField var card_no: String? = null

    @JvmField var isSelected = false
    @JvmField var selectedCount = 0


    protected constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        card_no = parcel.readString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudienceModel) return false
        val model = other as AudienceModel?
        return if (id != null) id == model!!.id else model!!.id == null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(card_no)
    }

    override fun describeContents() = 0

    /**
     * Returns name unchanged, with no masking applied.
     */
    val maskedName: String?
        get() {
            return name
        }

    // Keeps the first and last four characters and masks the rest with '*'
    val maskedCardNumber: String?
        get() {
            // Masks only when card_no has more than eight characters, and null, empty or shorter
            // values are returned as they are. The star count is the length minus eight, so an
            // 18-character number keeps four characters, adds ten stars and keeps four more.
            if (!TextUtils.isEmpty(card_no) && card_no!!.length > 8) {
                return StringBuilder().append(card_no?.substringBetween(0, 4)).append(getRepeatString("*", card_no!!.length - 8)).append(card_no?.substringFrom(card_no!!.length - 4)).toString()
            }

            return card_no
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudienceModel> = object : Parcelable.Creator<AudienceModel> {
            override fun createFromParcel(source: Parcel): AudienceModel? {
                return AudienceModel(source)
            }

            override fun newArray(size: Int): Array<AudienceModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Appends which repeatTimes times, so a count of zero or below gives an empty string.
         */
        private fun getRepeatString(which: String?, repeatTimes: Int): String {
            var result: String? = ""
            for (i in 0 until repeatTimes) result += which
            return result!!
        }
    }
}
