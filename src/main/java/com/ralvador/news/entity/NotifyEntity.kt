/*
 * Holds the user's notification counts and is both Serializable and Parcelable. quote, up and
 * mention are stored as strings but read through getters that parse them to Int, giving 0 when the
 * value is null or not a number. Only part of the state goes into a Parcel: coupon, mall_message
 * and user_feedback are skipped, so after unparcelling they are back at their defaults.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable


import java.io.Serializable

import kotlin.jvm.JvmField

class NotifyEntity() : Serializable, Parcelable {
    var coupon: Int = 0
    var mall_message: Int = 0
    var interaction_num: Int = 0
    /**
     * Caps the display text: 150 gives "99+" and 42 gives "42"; a negative count prints as it is.
     */
    val interaction_numStr: String
        get() = if (interaction_num > 99) "99+" else "" + interaction_num
    var user_feedback: String? = null
    @JvmField
    var quote: String? = null
    @JvmField
    var up: String? = null
    @JvmField
    var mention: String? = null
    var follow: Int = 0
        get() = field
        set(value) { field = value }
    var error: ErrorEntity? = null
    var message: Int = 0
    @JvmField
    var is_remind: Boolean = false

    /**
     * Field order here must match writeToParcel. error is read with ErrorEntity's class loader so
     * the nested Parcelable can be rebuilt.
     */
    private constructor(parcel: Parcel) : this() {
        quote = parcel.readString()
        up = parcel.readString()
        mention = parcel.readString()
        follow = parcel.readInt()
        error = parcel.readParcelable(ErrorEntity::class.java.classLoader)
        message = parcel.readInt()
        interaction_num = parcel.readInt()
        is_remind = parcel.readByte() != 0.toByte()
    }

    fun getMention(): Int {
        // Example: "12" gives 12; "abc" or null gives 0.
        return if (mention != null) mention!!.toIntOrNull() ?: 0 else 0
    }

    fun setMention(mention: String?) {
        this.mention = mention
    }

    fun getQuote(): Int {
        return if (quote != null) quote!!.toIntOrNull() ?: 0 else 0
    }

    fun setQuote(quote: String?) {
        this.quote = quote
    }

    fun getUp(): Int {
        return if (up != null) up!!.toIntOrNull() ?: 0 else 0
    }

    fun setUp(up: String?) {
        this.up = up
    }

    fun isIs_remind(): Boolean {
        return is_remind
    }

    fun setIs_remind(is_remind: Boolean) {
        this.is_remind = is_remind
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quote)
        parcel.writeString(up)
        parcel.writeString(mention)
        parcel.writeInt(follow)
        parcel.writeParcelable(error, 0)
        parcel.writeInt(message)
        parcel.writeInt(interaction_num)
        parcel.writeByte(if (is_remind) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotifyEntity> {
        override fun createFromParcel(parcel: Parcel): NotifyEntity {
            return NotifyEntity(parcel)
        }

        override fun newArray(size: Int): Array<NotifyEntity?> {
            return arrayOfNulls(size)
        }
    }


}
