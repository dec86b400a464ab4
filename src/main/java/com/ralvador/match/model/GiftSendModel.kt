/*
 * Models the result of sending a gift: an error code, a message and nested data with balances, a
 * success flag and a type. Each level writes its fields in a fixed order that its Parcel
 * constructor reads back in the same order, so changing one side without the other misreads every
 * later field.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**

 * 赠送礼物 model

 */
class GiftSendModel() : Parcelable {
    @JvmField var errCode: Int = 0
    @JvmField var message: String? = null
    @JvmField var data: GiftSendDataModel? = null

    class GiftSendDataModel() : Parcelable {
        /**
         * Defaults to -1 while balance is a string that starts null.
         */
        @JvmField var videoBalance = -1
        @JvmField var balance: String? = null
        @JvmField var success: Boolean = false
        var type: String? = null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean travels as a byte, 1 for true and 0 for false; reading treats any
            // nonzero byte as true.
            parcel.writeByte(if (success) 1.toByte() else 0.toByte())
            parcel.writeString(balance)
            parcel.writeInt(videoBalance)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GiftSendDataModel> {
            override fun createFromParcel(parcel: Parcel): GiftSendDataModel {
                return GiftSendDataModel(parcel)
            }

            override fun newArray(size: Int): Array<GiftSendDataModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads success, balance, videoBalance and type, the exact order writeToParcel writes
         * them.
         */
        constructor(parcel: Parcel) : this() {
            success = parcel.readByte() != 0.toByte()
            balance = parcel.readString()
            videoBalance = parcel.readInt()
            type = parcel.readString()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errCode)
        parcel.writeString(message)
        // The nested data may be null, and the constructor restores it with GiftSendDataModel's
        // class loader.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftSendModel> {
        override fun createFromParcel(parcel: Parcel): GiftSendModel {
            return GiftSendModel(parcel)
        }

        override fun newArray(size: Int): Array<GiftSendModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        errCode = parcel.readInt()
        message = parcel.readString()
        data = parcel.readParcelable(GiftSendDataModel::class.java.classLoader)
    }
}
