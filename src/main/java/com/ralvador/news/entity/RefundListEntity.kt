/*
 * Models a refund-record response as three nested Parcelables. The outer level holds message, code
 * and Data; Data holds next, scheme and a list of RefundItemEntity; each item holds five strings.
 * Each level writes its own fields and delegates the nested level to that level's writeToParcel.
 * On the read side, each level is rebuilt through its own CREATOR in the same order.
 */
package com.ralvador.news.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 退款记录实体类
 */
class RefundListEntity() : Parcelable {

    var message: String? = null
    var code: Int = 0
    var data: Data? = null

    protected constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        code = parcel.readInt()
        // Resolves Data from the class name that writeParcelable stored, using Data's class
        // loader; a null data written by the other side reads back as null.
        data = parcel.readParcelable(Data::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(code)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RefundListEntity> {
        override fun createFromParcel(parcel: Parcel): RefundListEntity {
            return RefundListEntity(parcel)
        }

        override fun newArray(size: Int): Array<RefundListEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The companion inside this nested class is Data.CREATOR, distinct from the outer
     * RefundListEntity.CREATOR.
     */
    class Data() : Parcelable {
        var next: String? = null
        var scheme: String? = null
        var list: List<RefundItemEntity>? = null

        protected constructor(parcel: Parcel) : this() {
            next = parcel.readString()
            scheme = parcel.readString()
            // A null list reads back as null; otherwise the result is an ArrayList of items built
            // by RefundItemEntity.CREATOR.
            list = parcel.createTypedArrayList(RefundItemEntity.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(next)
            parcel.writeString(scheme)
            parcel.writeTypedList(list)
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

    class RefundItemEntity() : Parcelable {
        var title: String? = null
        var refund_price: String? = null
        var refund_expert_name: String? = null
        var refund_match_num: String? = null
        var refund_time: String? = null

        /**
         * Reads the five strings in the exact order that writeToParcel writes them; because all
         * five are strings, swapping two lines would silently exchange their values.
         */
        protected constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            refund_price = parcel.readString()
            refund_expert_name = parcel.readString()
            refund_match_num = parcel.readString()
            refund_time = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(refund_price)
            parcel.writeString(refund_expert_name)
            parcel.writeString(refund_match_num)
            parcel.writeString(refund_time)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Passed to createTypedArrayList in Data to rebuild each list element.
         */
        companion object CREATOR : Parcelable.Creator<RefundItemEntity> {
            override fun createFromParcel(parcel: Parcel): RefundItemEntity {
                return RefundItemEntity(parcel)
            }

            override fun newArray(size: Int): Array<RefundItemEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
