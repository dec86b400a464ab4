/*
 * Extends BaseModel with a nullable VoteInfoModel payload and parcels only that payload, so
 * nothing from BaseModel is written or read here.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class VoteBaseModel : BaseModel , Parcelable{
    var data: VoteInfoModel? = null

    constructor() : super()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
    }

    override fun describeContents() = 0

    protected constructor(parcel: Parcel) : super() {
        // VoteInfoModel's class loader is passed so that readParcelable can find that class's
        // CREATOR.
        data = parcel.readParcelable(VoteInfoModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<VoteBaseModel> {
        override fun createFromParcel(parcel: Parcel): VoteBaseModel {
            return VoteBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<VoteBaseModel?> {
            return arrayOfNulls(size)
        }
    }
}
