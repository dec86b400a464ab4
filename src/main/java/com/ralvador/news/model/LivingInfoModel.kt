/*
 * Carries live-stream state and writes it to a Parcel: a boolean flag, three strings and two
 * nested Parcelable objects. The nested objects go through writeParcelable and come back through
 * readParcelable using each class's own class loader. The Parcel constructor, called by CREATOR,
 * must read in the same order writeToParcel writes.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LivingInfoModel : Parcelable {
    var live_flag = false
    var live_url: String? = null
    var live_rooms: ChatRoomStateModel? = null
    @JvmField var bk_color: String? = null
    @JvmField var bk_logo: String? = null
    var chatroom: MatchChatRoomModel? = null

    constructor()

    protected constructor(`in`: Parcel) {
        // The flag is written as a byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        live_flag = `in`.readByte().toInt() != 0
        live_url = `in`.readString()
        live_rooms = `in`.readParcelable(ChatRoomStateModel::class.java.classLoader)
        bk_color = `in`.readString()
        bk_logo = `in`.readString()
        chatroom = `in`.readParcelable(MatchChatRoomModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (live_flag) 1 else 0).toByte())
        dest.writeString(live_url)
        dest.writeParcelable(live_rooms, flags)
        dest.writeString(bk_color)
        dest.writeString(bk_logo)
        dest.writeParcelable(chatroom, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LivingInfoModel> {
        override fun createFromParcel(parcel: Parcel): LivingInfoModel {
            return LivingInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<LivingInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
