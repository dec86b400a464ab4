/*
 * Gathers a player's header info and three record lists: trophies, transfers and injuries. It
 * parcels the header and then the three lists, in that order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 球员详情 球员生涯
 */
class PlayerDetailInfoModel : Parcelable {
    @JvmField var base_info // 头部数据
            : PlayerInfoModel? = null

    var trophy_info // 我的荣誉
            : MutableList<TrophyInfoListModel>? = null

    var transfer_info // 转会记录
            : MutableList<TransferInfoModel>? = null

    var injury_info // 伤病记录
            : MutableList<InjuryInfoModel>? = null

    constructor() {}
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The header is written with flags 0, not with the flags passed in.
        dest.writeParcelable(base_info, 0)
        // writeTypedList writes a length, -1 when the list is null, and then each element in turn.
        dest.writeTypedList(trophy_info)
        dest.writeTypedList(transfer_info)
        dest.writeTypedList(injury_info)
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel) {
        base_info = parcel.readParcelable(PlayerInfoModel::class.java.classLoader)
        // Fresh lists are created before readTypedList fills them. A list that was null when
        // written comes back empty, not null.
        trophy_info = ArrayList()
        transfer_info = ArrayList()
        injury_info = ArrayList()
        // The !! cannot fail here, because the list was assigned just above.
        parcel.readTypedList(trophy_info!!, TrophyInfoListModel.CREATOR)
        parcel.readTypedList(transfer_info!!, TransferInfoModel.CREATOR)
        parcel.readTypedList(injury_info!!, InjuryInfoModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<PlayerDetailInfoModel> {
        override fun createFromParcel(parcel: Parcel): PlayerDetailInfoModel {
            return PlayerDetailInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayerDetailInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
