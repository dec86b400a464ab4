/*
 * Carries one GiftModel as its data and lets it cross a Parcel. writeToParcel writes only data,
 * and the Parcel constructor reads it back with GiftModel's class loader, so a null data
 * round-trips as null.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.BaseModel
import kotlin.jvm.JvmField

/**

 * 添加赠送礼物数量

 */

class AddGiftModel() : BaseModel(), Parcelable {
    @JvmField var data: GiftModel? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddGiftModel> {
        override fun createFromParcel(parcel: Parcel): AddGiftModel {
            return AddGiftModel(parcel)
        }

        override fun newArray(size: Int): Array<AddGiftModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // The class loader lets the nested GiftModel be recreated by its own CREATOR.
        data = parcel.readParcelable(GiftModel::class.java.classLoader)
    }
}
