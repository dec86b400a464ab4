/*
 * Models a refund-request response: a code, a message and a nested Data holding alicode and an
 * SMS-verification flag. Each level is moved as a Parcelable with matching read and write order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 请求退款实体类
 */
class RefundRequestEntity() : Parcelable {

    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // Null data reads back as null; otherwise Data is rebuilt by its own CREATOR.
        data = parcel.readParcelable(Data::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Data() : Parcelable {
        var alicode: String? = null
        var isNeed_sms_verify: Boolean = false

        protected constructor(parcel: Parcel) : this() {
            alicode = parcel.readString()
            // The flag travels as a byte: true writes 1, false writes 0, and any non-zero byte
            // reads back as true.
            isNeed_sms_verify = parcel.readByte().toInt() != 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(alicode)
            parcel.writeByte((if (isNeed_sms_verify) 1 else 0).toByte())
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Declared after the nested Data class, but still the outer class's static CREATOR field, used
     * to rebuild RefundRequestEntity.
     */
    companion object CREATOR : Parcelable.Creator<RefundRequestEntity> {
        override fun createFromParcel(parcel: Parcel): RefundRequestEntity {
            return RefundRequestEntity(parcel)
        }

        override fun newArray(size: Int): Array<RefundRequestEntity?> {
            return arrayOfNulls(size)
        }
    }
}
