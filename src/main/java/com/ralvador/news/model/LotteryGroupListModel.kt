/*
 * Wraps one LotteryGroupModel with a numeric code and a message so the whole result can travel in
 * a Parcel. The nested model is written through its own writeToParcel, then the message, then the
 * code, and the constructor reads them back in that exact sequence.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryGroupListModel() : Parcelable {
    var data: LotteryGroupModel? = null
    var code: Int = 0
    var message: String? = null

    protected constructor(parcel: Parcel) : this() {
        data = parcel.readParcelable<LotteryGroupModel>(GroupDataModel::class.java.getClassLoader())
        message = parcel.readString()
        // Read last because code was written after message.
        code = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeString(message)
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotteryGroupListModel> {
        override fun createFromParcel(parcel: Parcel): LotteryGroupListModel {
            return LotteryGroupListModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryGroupListModel?> {
            return arrayOfNulls(size)
        }
    }
}
