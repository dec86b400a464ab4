/*
 * Bundles an expert, a live model and match tabs into one Parcelable. Each part is written with
 * writeParcelable in the order expert, live, tabs, and any of them may be null.
 */
package com.ralvador.match.model

import android.os.Parcel
import android.os.Parcelable
import com.ralvador.news.model.MatchTabsModel
import kotlin.jvm.JvmField

/**

 * 直播详情 model

 */

class LotteryLiveDetailModel() : Parcelable {
    @JvmField var expert: LotteryExpertModel? = null
    @JvmField var live: LotteryLiveModel? = null
    @JvmField var tabs: MatchTabsModel? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(expert, flags)
        parcel.writeParcelable(live, flags)
        parcel.writeParcelable(tabs, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LotteryLiveDetailModel> {
        override fun createFromParcel(parcel: Parcel): LotteryLiveDetailModel {
            return LotteryLiveDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryLiveDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the parts in the order they were written, each with its own class's loader so its
     * CREATOR can rebuild it; a null written part comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        expert = parcel.readParcelable(LotteryExpertModel::class.java.classLoader)
        live = parcel.readParcelable(LotteryLiveModel::class.java.classLoader)
        tabs = parcel.readParcelable(MatchTabsModel::class.java.classLoader)
    }
}
