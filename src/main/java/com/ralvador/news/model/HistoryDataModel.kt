/*
 * Wraps a history-message response as a code, a message and a nested HistoryNewsModel, and lets it
 * travel as a Parcel. The two strings are written first and the nested model last, and the parcel
 * constructor reads them back in that same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * <p>Description  : 历史消息返回总数据实体类.</p>
 */
class HistoryDataModel() : Parcelable {
    var code: String? = null
    var message: String? = null
    var data: HistoryNewsModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.code)
        dest.writeString(this.message)
        dest.writeParcelable(this.data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        this.code = parcel.readString()
        this.message = parcel.readString()
        // HistoryNewsModel's class loader is used to find its CREATOR, and a data written as null
        // comes back as null.
        this.data = parcel.readParcelable(com.ralvador.news.model.HistoryNewsModel::class.java.getClassLoader())
    }

    companion object CREATOR : Parcelable.Creator<HistoryDataModel> {
        override fun createFromParcel(parcel: Parcel): HistoryDataModel {
            return HistoryDataModel(parcel)
        }

        override fun newArray(size: Int): Array<HistoryDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
