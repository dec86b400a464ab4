/*
 * Groups two lists of SdkShareLotteryItemModel, datas and other, and parcels them with writeList
 * and readList in that order.
 */
package com.ralvador.news.model.sdk

import android.os.Parcel
import android.os.Parcelable

class SdkShareLotteryModel() : Parcelable {
    var datas: List<SdkShareLotteryItemModel>? = null
    var other: List<SdkShareLotteryItemModel>? = null


    /**
     * Each list is created empty before readList fills it. After unparcelling, both lists are
     * therefore non-null, even if the sender's list was null. The item class's loader lets
     * readList find SdkShareLotteryItemModel.CREATOR for each element.
     */
    protected constructor(parcel: Parcel) : this() {
        datas = ArrayList<SdkShareLotteryItemModel>()
        parcel.readList(datas!!,SdkShareLotteryItemModel::class.java.classLoader)

        other = ArrayList<SdkShareLotteryItemModel>()
        parcel.readList(other!!,SdkShareLotteryItemModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(datas)
        parcel.writeList(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SdkShareLotteryModel> {
        override fun createFromParcel(parcel: Parcel): SdkShareLotteryModel {
            return SdkShareLotteryModel(parcel)
        }

        override fun newArray(size: Int): Array<SdkShareLotteryModel?> {
            return arrayOfNulls(size)
        }
    }
}
