/*
 * Parcels two typed lists, tabs and top, and an int default_index. The parcel constructor and
 * readFromParcel both read in writeToParcel's order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class GetLotteryTabsModel() : Parcelable {
    var tabs: MutableList<LotteryTabsModel>? = null
    var top: MutableList<LotteryTopModel>? = null
    var default_index: Int = 0

    protected constructor(parcel: Parcel) : this() {
        // createTypedArrayList rebuilds each element with LotteryTabsModel.CREATOR and returns
        // null when a null list was written, so a null list stays null.
        tabs = parcel.createTypedArrayList(LotteryTabsModel.CREATOR)
        top = parcel.createTypedArrayList(LotteryTopModel.CREATOR)
        default_index = parcel.readInt()
    }

    /**
     * Refills an existing instance from a parcel, using the same steps as the parcel constructor.
     */
    fun readFromParcel(source: Parcel) {
        tabs = source.createTypedArrayList(LotteryTabsModel.CREATOR)
        top = source.createTypedArrayList(LotteryTopModel.CREATOR)
        default_index = source.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(tabs)
        parcel.writeTypedList(top)
        parcel.writeInt(default_index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetLotteryTabsModel> {
        override fun createFromParcel(parcel: Parcel): GetLotteryTabsModel {
            return GetLotteryTabsModel(parcel)
        }

        override fun newArray(size: Int): Array<GetLotteryTabsModel?> {
            return arrayOfNulls(size)
        }
    }

}
