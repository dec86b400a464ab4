/*
 * Extends BaseResponse with a GetLotteryTabsModel payload and carries both through a Parcel.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

import com.ralvador.news.model.gson.MenusGsonModel

class GetLotteryTabsModelResponse : BaseResponse {

    var data: GetLotteryTabsModel? = null

    constructor() : super()

    /**
     * super(parcel) reads BaseResponse's fields first, so data must come after them in the stream.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        data = parcel.readParcelable(MenusGsonModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Calling super first keeps the write order the same as the read order in the parcel
        // constructor.
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetLotteryTabsModelResponse> {
        override fun createFromParcel(parcel: Parcel): GetLotteryTabsModelResponse {
            return GetLotteryTabsModelResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetLotteryTabsModelResponse?> {
            return arrayOfNulls(size)
        }
    }
}
