/*
 * Wraps a lottery list response made of an Int code, a message and a nested Data that holds a list
 * of LotteryAppModel apps and a tips string. The outer class and Data both implement Parcelable by
 * writing and reading their fields in matching order. The outer writeToParcel hands data to
 * writeParcelable, and Data's own CREATOR rebuilds it on read.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @desc 购彩列表
 */
class SelectLottoryModel : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    constructor() {}

    protected constructor(parcel: Parcel) {
        code = parcel.readInt()
        message = parcel.readString()
        // Data's class loader is passed so that the nested CREATOR can be found. A data written as
        // null by writeParcelable reads back as null.
        data = parcel.readParcelable(Data::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectLottoryModel> {
        override fun createFromParcel(parcel: Parcel): SelectLottoryModel {
            return SelectLottoryModel(parcel)
        }

        override fun newArray(size: Int): Array<SelectLottoryModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The payload of the response. Its parcel layout is the apps list followed by tips.
     */
    class Data : Parcelable {
        var apps:MutableList<LotteryAppModel>? = null
        var tips: String? = null

        constructor() {}

        protected constructor(parcel: Parcel) {
            // This needs LotteryAppModel.CREATOR. If apps was written as null, the list stays null
            // here.
            apps = parcel.createTypedArrayList(LotteryAppModel.CREATOR)
            tips = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(apps)
            dest.writeString(tips)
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



}
