/*
 * Models a three-level response: an outer code and message, a data object with a status, and a
 * nested red_packet_info record describing a coupon offer. Each level is Parcelable. The outer
 * writeToParcel passes its flags down through writeParcelable, so the nested objects are written
 * inside the same Parcel. On read, each class's CREATOR rebuilds its level.
 * IncentiveModel.isEnable decides whether the offer can be used, based on its expiry time and
 * required fields.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class IncentiveGsonModel() : Parcelable {

    var code: String? = null
    var message: String? = null
    var data: IncentiveDataModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(message)
        // A null data is written as a null marker, so readParcelable on the other side returns
        // null.
        parcel.writeParcelable(data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        message = parcel.readString()
        // The class loader lets the platform find IncentiveDataModel's CREATOR when unparcelling
        // the nested object.
        data = parcel.readParcelable(IncentiveDataModel::class.java.classLoader)
    }

    class IncentiveDataModel() : Parcelable {

        var status: String? = null
        var red_packet_info: IncentiveModel? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(status)
            parcel.writeParcelable(red_packet_info, flags)
        }

        protected constructor(parcel: Parcel) : this() {
            status = parcel.readString()
            red_packet_info = parcel.readParcelable(IncentiveModel::class.java.classLoader)
        }

        companion object CREATOR : Parcelable.Creator<IncentiveDataModel> {
            override fun newArray(size: Int): Array<IncentiveDataModel?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): IncentiveDataModel {
                return IncentiveDataModel(parcel)
            }
        }
    }

    class IncentiveModel() : Parcelable {
        var title: String? = null
        var end_time: String? = null
        var end_timestamp: Long = 0
        var price: String? = null
        var coupon_id: String? = null
        var window_pic: String? = null
        var corner_mark_pic: String? = null
        var scheme_url: String? = null
        var font_size: Int = 0

        /**
         * Treats end_timestamp as seconds and scales it to milliseconds before comparing it with
         * the clock. It also needs non-empty coupon_id, window_pic and corner_mark_pic, and
         * TextUtils.isEmpty counts both null and an empty string as empty. With the default
         * end_timestamp of 0, 0 is not greater than the current time, so the result is false.
         */
        fun isEnable(): Boolean {
            return (end_timestamp * 1000) > System.currentTimeMillis() &&
                    !TextUtils.isEmpty(coupon_id) && !TextUtils.isEmpty(window_pic) && !TextUtils.isEmpty(corner_mark_pic)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(end_time)
            parcel.writeLong(end_timestamp)
            parcel.writeString(price)
            parcel.writeString(coupon_id)
            parcel.writeString(window_pic)
            parcel.writeString(corner_mark_pic)
            parcel.writeString(scheme_url)
            parcel.writeInt(font_size)
        }

        /**
         * Reads the nine fields in exactly the order writeToParcel writes them; a new field has to
         * go at the same position on both sides.
         */
        protected constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            end_time = parcel.readString()
            end_timestamp = parcel.readLong()
            price = parcel.readString()
            coupon_id = parcel.readString()
            window_pic = parcel.readString()
            corner_mark_pic = parcel.readString()
            scheme_url = parcel.readString()
            font_size = parcel.readInt()
        }

        companion object CREATOR : Parcelable.Creator<IncentiveModel> {
            override fun newArray(size: Int): Array<IncentiveModel?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): IncentiveModel {
                return IncentiveModel(parcel)
            }
        }
    }

    /**
     * The outer CREATOR is the entry point for rebuilding the whole tree, and it reads data
     * through IncentiveDataModel's own CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<IncentiveGsonModel> {
        override fun newArray(size: Int): Array<IncentiveGsonModel?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): IncentiveGsonModel {
            return IncentiveGsonModel(parcel)
        }
    }
}
