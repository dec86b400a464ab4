/*
 * Parcelable bundle of chat-room extras: id strings, tip and scheme text, several nested
 * parcelable models and a list of MatchChatLiveModel items. writeToParcel and the parcel
 * constructor must handle all ten fields in the same order, since a parcel carries no field names.
 * Nested objects go through the writeParcelable and readParcelable pair, while the list uses
 * writeTypedList and createTypedArrayList.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class ChatAdsModel() : Parcelable {

    var chatroom_id: String? = null
    var match_id: String? = null
    var more_live_tips: String? = null
    var more_live_scheme: String? = null
    var lottery_float: LotteryFloatModel? = null
    var lottery_cart: LotteryCartModel? = null
    var expert_info: LotteryExpertInfoModel? = null
    /**
     * Both the list and its elements are nullable.
     */
    var live_expert_infos: MutableList<MatchChatLiveModel?>? = null
    var live_msg: LotMsgModel? = null
    var lot_msg: LotMsgModel? = null

    protected constructor(parcel: Parcel) : this() {
        chatroom_id = parcel.readString()
        match_id = parcel.readString()
        more_live_tips = parcel.readString()
        more_live_scheme = parcel.readString()
        lottery_float = parcel.readParcelable(LotteryFloatModel::class.java.classLoader)
        lottery_cart = parcel.readParcelable(LotteryCartModel::class.java.classLoader)
        expert_info = parcel.readParcelable(LotteryExpertInfoModel::class.java.classLoader)
        // Rebuilds the list written by writeTypedList through MatchChatLiveModel.CREATOR; a null
        // list that was written out reads back as null.
        live_expert_infos = parcel.createTypedArrayList(MatchChatLiveModel.CREATOR)
        // live_msg and lot_msg have the same type, so only their position in the parcel tells them
        // apart.
        live_msg = parcel.readParcelable(LotMsgModel::class.java.classLoader)
        lot_msg = parcel.readParcelable(LotMsgModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatroom_id)
        parcel.writeString(match_id)
        parcel.writeString(more_live_tips)
        parcel.writeString(more_live_scheme)
        parcel.writeParcelable(lottery_float, flags)
        parcel.writeParcelable(lottery_cart, flags)
        parcel.writeParcelable(expert_info, flags)
        parcel.writeTypedList(live_expert_infos)
        parcel.writeParcelable(live_msg, flags)
        parcel.writeParcelable(lot_msg, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatAdsModel> {
        override fun createFromParcel(parcel: Parcel): ChatAdsModel {
            return ChatAdsModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatAdsModel?> {
            return arrayOfNulls(size)
        }
    }
}
